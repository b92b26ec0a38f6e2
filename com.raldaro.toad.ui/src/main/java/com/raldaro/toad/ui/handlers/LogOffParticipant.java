/*
 * Decides, when a connector logs off, whether the log-off may go ahead. A silent logon approves at
 * once. Otherwise the UI state is stored unless testing, and the connector's dirty editors are
 * offered for saving. Log-off is refused only if that save step returns false.
 */
package com.raldaro.toad.ui.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ILogOffParticipant;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.services.e4.ActiveContainerStore;
import com.raldaro.toad.ui.services.e4.EditorsSaver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.ui.di.UISynchronize;

public class LogOffParticipant implements ILogOffParticipant {

   @Inject
   private EditorsSaver editorsSaver;

   @Inject
   private UISynchronize uiSynchronize;

   @Inject
   private UiService uiService;

   @Override
   public boolean handleLogOff(final IConnector connector, final boolean isTesting, final boolean silentLogon) {
      if (silentLogon) {
         return true;
      }
      if (!isTesting) {
         saveUiState(false, connector);
      }
      return closeEditors(connector);
   }

   /**
    * An explicit save (isAutoSave false) stores whenever a connector is given. An auto-save stores
    * only a dirty connector and also flags it for forced restore. A null connector stores nothing.
    */
   public void saveUiState(final boolean isAutoSave, final IConnector cn) {
      if (cn != null && (!isAutoSave || cn.isDirty())) {
         cn.setDirty(false);
         if (isAutoSave) {
            cn.setForceRestore(true);
         }
         new ActiveContainerStore(uiService).storeActiveContainer(cn);
      }
   }

   private boolean closeEditors(final IConnector cn) {
      List<Boolean> results = new ArrayList<>();

      // When the connector restores its UI state, editors are not saved, results stays empty and
      // log-off is approved.
      if (!cn.isRestoreUiState()) {
         // syncExec blocks until the UI thread has run the save, so results is filled before it is
         // checked.
         uiSynchronize.syncExec(() -> results.add(editorsSaver.saveDirtyConnectorEditors(cn)));
      }

      return !results.contains(Boolean.FALSE);
   }

}
