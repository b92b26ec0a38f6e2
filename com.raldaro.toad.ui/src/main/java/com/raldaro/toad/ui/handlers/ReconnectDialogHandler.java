/*
 * Handles lost-connection events by asking the user, on the UI thread, whether to reconnect, and
 * writes the answer back into the event. A set of connectors whose prompt is currently open keeps
 * a second event for the same connector from opening another dialog. Such a duplicate event gets
 * false.
 */
package com.raldaro.toad.ui.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.ReconnectConnectionEvent;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;

import java.util.HashSet;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class ReconnectDialogHandler extends EventHandler {

   class ReconnectDialogRunnable implements Runnable {
      boolean result;
      private final IConnector connector;

      ReconnectDialogRunnable(final IConnector connector) {
         this.connector = connector;
      }

      /**
       * Runs this runnable synchronously on the UI thread, so the calling thread waits until the
       * dialog is closed before reading result.
       */
      public boolean getResult() {
         E4Services.getUISynchronize().syncExec(this);
         return result;
      }

      @Override
      public void run() {
         result = SheetMessageDialog.openConfirm(Display.getDefault().getActiveShell(), "Connection lost",
               NLS.bind("Connection {0} lost", connector.getName()), new String[] { "Reconnect", "Close" });
      }
   }

   /**
    * Connectors whose prompt is open; every access synchronizes on the set itself.
    */
   private final HashSet<IConnector> connectors = new HashSet<>();

   public boolean reconnect(final IConnector connector) {
      synchronized (connectors) {
         if (connectors.contains(connector)) {
            return false;
         }
      }

      synchronized (connectors) {
         connectors.add(connector);
      }

      // The dialog is shown outside any lock, so other threads can still check the set while the
      // user decides.
      boolean res = new ReconnectDialogRunnable(connector).getResult();

      synchronized (connectors) {
         // Removing the connector after the answer lets a later loss of the same connection prompt
         // again.
         connectors.remove(connector);
      }

      return res;
   }

   /**
    * Expects only ReconnectConnectionEvent; the user's answer, or false for a duplicate, becomes
    * the event's should-continue flag.
    */
   @Override
   protected void run(final IEvent event) {
      ((ReconnectConnectionEvent)event).setShouldContinue(reconnect(((ReconnectConnectionEvent)event).getConnector()));
   }
}
