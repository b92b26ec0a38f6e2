/*
 * Handles a double click on a connector. A logged-on connector is disconnected after the user
 * confirms, and any other connector is connected. Both go through commands run by the injected e4
 * command and handler services, which must be set before performAction.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import java.util.Collections;

import javax.inject.Inject;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

class ToggleConnectorStrategy implements ISelectStrategy {
   @Inject private EHandlerService handlerService;
   @Inject private ECommandService commandService;
   private final IConnector cn;
   
   ToggleConnectorStrategy(IConnector cn) {
      this.cn = cn;
   }
   
   @Override
   public void performAction() {
      if (cn.isLoggedOn()) {
         // SafeRunnable catches exceptions from the dialog or the command and hands them to its
         // handler, so they do not escape performAction.
         SafeRunnable.run(new SafeRunnable(){
            @Override
            public void run() throws Exception {
               if (SheetMessageDialog.openQuestion(Display.getDefault().getActiveShell(),
                     "Disconnect",   //$NON-NLS-1$
                     NLS.bind("Do you wish to disconnect from {0}?", cn.getName())))   //$NON-NLS-1$
                     {
                  // The command carries no parameters; cn is used only for the logged-on check and
                  // the prompt text.
                  ParameterizedCommand command = commandService.createCommand("com.raldaro.toad.connections.disconnect", Collections.emptyMap()); //$NON-NLS-1$
                  // If the handler service reports that the command cannot execute, it is skipped
                  // without notice.
                  if (handlerService.canExecute(command)) {
                     handlerService.executeHandler(command);
                  }
               }
            }
         });
      } else {
         SafeRunnable.run(new SafeRunnable(){
            @Override
            public void run() throws Exception {
               // No confirmation is asked before connecting.
               ParameterizedCommand command = commandService.createCommand("com.raldaro.toad.connections.connect", Collections.emptyMap()); //$NON-NLS-1$
               if (handlerService.canExecute(command)) {
                  handlerService.executeHandler(command);
               }
            }
          });        
      }
   }
}
