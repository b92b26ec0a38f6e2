/*
 * Listens for parts brought to top. For an editor whose context holds a connected connector, it
 * records the editor's input UUID as that connector's active editor through UiService. The
 * services are injected, and the part service passed to the constructor is kept only so that
 * unhook can detach this listener.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.PartAdapterE4;
import com.raldaro.toad.ui.util.io.PartInputPersistor;

import java.util.UUID;

import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class EditorUUIDPersistingListener extends PartAdapterE4 {

   @Inject
   private UiService uiService;
   @Inject
   private PartInputPersistor partInputPersistor;
   @Inject
   private EditorsService editorsService;

   private final EPartService partService;

   public EditorUUIDPersistingListener(EPartService partService) {
      this.partService = partService;
   }

   @Override
   public void partBroughtToTop(MPart part) {
      // Parts that are not editors or that have no context yet are ignored, because the connector
      // is read from the part's context.
      if (editorsService.isEditor(part) && part.getContext() != null) {
         IConnector connector = part.getContext().get(IConnector.class);
         if (checkConnectorState(connector)) {
            UUID editorUUID = partInputPersistor.extractInputEditorUUID(part);
            // The UUID is taken from the editor input and stored as text against its connector.
            uiService.storeActiveEditor(connector, editorUUID.toString());
         }
      }
   }

   /**
    * Returns false for null, for the EmptyConnector singleton and for any status other than
    * CONNECTED.
    */
   private boolean checkConnectorState(IConnector connector) {
      if (connector != null && connector != EmptyConnector.getInstance()) {
         return ConnectorStatus.CONNECTED.equals(connector.getStatus());
      }
      return false;
   }

   public void unhook() {
      partService.removePartListener(this);
   }
}
