/*
 * Opens the advanced-feature activation dialog when an IFeatureNotAvailableEvent arrives, passing
 * the event's context and the E4 context. Other events are ignored. The dialog is shown
 * asynchronously on the UI thread, so run returns at once.
 */
package com.raldaro.toad.ui.handlers;

import com.raldaro.toad.core.license.feature.IFeatureNotAvailableEvent;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.ui.dialog.entitlement.AdvancedFeatureActivationDialog;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;

public class FeatureNotAvailableHandler extends EventHandler {

    private final IEclipseContext e4Context;

    public FeatureNotAvailableHandler(IEclipseContext e4Context) {
        this.e4Context = e4Context;
    }

    @Override
    protected void run(IEvent event) {
        if (event instanceof IFeatureNotAvailableEvent) {
            // UISynchronize is looked up from the context on every event rather than held in a
            // field.
            UISynchronize ui = e4Context.get(UISynchronize.class);
            ui.asyncExec(() -> AdvancedFeatureActivationDialog.show(((IFeatureNotAvailableEvent) event).getContext(), e4Context));
        }
    }
}
