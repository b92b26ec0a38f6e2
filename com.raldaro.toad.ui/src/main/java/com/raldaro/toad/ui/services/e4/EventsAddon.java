/*
 * Subscribes the after-logon and after-restore strategies to the shared EventBroker, wiring each
 * to its event type once the addon has been constructed and its init parameters injected.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.event.AfterLogonConnectionEvent;
import com.raldaro.toad.event.LogonConnectionRestoredEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.handlers.AfterConnectionLogonStrategy;
import com.raldaro.toad.ui.handlers.AfterConnectionRestoreStrategy;

import javax.annotation.PostConstruct;

public class EventsAddon {

   @PostConstruct
   void init(AfterConnectionLogonStrategy logonStrategy, AfterConnectionRestoreStrategy restoreStrategy) {
      EventBroker.getInstance().subscribe(AfterLogonConnectionEvent.class, logonStrategy);
      EventBroker.getInstance().subscribe(LogonConnectionRestoredEvent.class, restoreStrategy);
   }

}
