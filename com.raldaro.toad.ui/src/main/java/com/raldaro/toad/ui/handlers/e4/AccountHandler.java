/*
 * Posts an empty Object to the event broker topic "NOTIFICATIONS/ACTIVATE" when run.
 */
package com.raldaro.toad.ui.handlers.e4;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;

public class AccountHandler {

   @Inject
   private IEventBroker eventBroker;

   @Execute
   public void execute() {
      eventBroker.post("NOTIFICATIONS/ACTIVATE", new Object());
   }

}
