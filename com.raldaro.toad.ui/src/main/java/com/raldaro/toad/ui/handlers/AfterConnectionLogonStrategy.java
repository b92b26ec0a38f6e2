/*
 * Reacts to a completed logon on the UI thread. It resets the work log's current source, refreshes
 * the status message and makes the event's connector the active one, in that order. run only
 * queues the work with asyncExec and returns at once. The queued body runs inside JFace
 * SafeRunnable, so a failure in these steps is reported rather than thrown into the UI event loop.
 */
package com.raldaro.toad.ui.handlers;

import com.raldaro.toad.event.AfterLogonConnectionEvent;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.util.SafeRunnable;

@Creatable
@Singleton
public class AfterConnectionLogonStrategy extends EventHandler {

    @Inject
    private UISynchronize ui;

    @Inject
    private WorkLogManager wm;

    @Inject
    private ActiveConnectionService acs;

    private void resetLogSource() {
        // Skipped when the work log manager has no current source.
        Optional.ofNullable(wm.getCurrentSource()).ifPresent(ILogSource::reset);
    }

    private void resetStatusMessageService() {
        StatusMessageService.getInstance().showMessage();
    }

    @Override
    protected void run(IEvent event) {
        ui.asyncExec(() -> runAsync(event));
    }

    private void runAsync(IEvent event) {
        SafeRunnable.run(new SafeRunnable(){
            @Override
            public void run() throws Exception {
                // The steps run only when OptionalInstance yields the event as an
                // AfterLogonConnectionEvent. Other event types cause no change.
                OptionalInstance.of(event, AfterLogonConnectionEvent.class).ifPresent(e -> run(e));
            }

            private void run(AfterLogonConnectionEvent event) {
                AfterConnectionLogonStrategy.this.resetLogSource();
                AfterConnectionLogonStrategy.this.resetStatusMessageService();
                AfterConnectionLogonStrategy.this.acs.setConnector(event.getConnector());
            }
        });
    }

}
