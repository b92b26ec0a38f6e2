/*
 * A job listener that asks the workbench to recheck the enablement of main toolbar items. It does
 * this just before the job runs and again when the job is done, by posting to the injected event
 * broker.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;

final class MainToolbarUIUpdateListener extends JobChangeAdapter {
    /**
     * Matches model elements whose id starts with this prefix.
     */
    private static final ModelIdPrefixSelector MAIN_TOOLBAR_SELECTOR = new ModelIdPrefixSelector(
        "toad.edge.maintoolbar");

    @Inject
    private IEventBroker eventBroker;


    @Override
    public void aboutToRun(IJobChangeEvent event) {
        updateMainToolbar();
    }

    @Override
    public void done(IJobChangeEvent event) {
        updateMainToolbar();
    }

    private void updateMainToolbar() {
        // post delivers the event asynchronously. The broker must be injected before the listener
        // receives job events.
        eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC, MAIN_TOOLBAR_SELECTOR);
    }
}
