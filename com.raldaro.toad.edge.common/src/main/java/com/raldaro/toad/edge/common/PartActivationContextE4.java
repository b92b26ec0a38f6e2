/*
 * Keeps the status message service and the usage reporter in step with which parts are on screen
 * in the main window. hook registers this listener with the main window's part service and unhook
 * removes it; both look the service up on each call, so modelTools must already be injected.
 * Activation, bringing to top and becoming visible show the status message of the part's provider.
 * Hiding only reports invisibility, while the part_about_to_be_closed event unregisters the
 * provider and reports the close. Parts with no context or no provider are skipped.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.reactive.event.custom.part.PartStateChangeUsageEventReporter;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.util.ModelTools;
import com.raldaro.toad.ui.util.PartAdapterE4;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

@SuppressWarnings("restriction")
public class PartActivationContextE4 extends PartAdapterE4 {

    @Inject
    private ModelTools modelTools;

    @Inject
    private PartStateChangeUsageEventReporter partReporter;

    private EPartService getMainWindowPartService() {
        return modelTools.getMainWindow().getContext().get(EPartService.class);
    }

    /**
     * Reached only from the close event, not from partHidden, so a provider stays registered while
     * its part is merely hidden.
     */
    private void hidden(MPart part) {
        if (part.getContext() == null) {
            return;
        }
        IStatusEventProvider provider = part.getContext().get(IStatusEventProvider.class);

        if (provider != null) {
            StatusMessageService.getInstance().unregister(provider);
        }
    }

    public void hook() {
        getMainWindowPartService().addPartListener(this);
    }

    @Override
    public void partActivated(MPart mPart) {
        shown(mPart);
    }

    @Override
    public void partBroughtToTop(MPart mPart) {
        shown(mPart);
    }

    @Override
    public void partDeactivated(MPart mPart) {
        super.partDeactivated(mPart);
    }

    @Override
    public void partHidden(MPart mPart) {
        // Only reports; the part's status message is left as it is.
        partReporter.reportInvisible(mPart);
    }

    @Override
    public void partVisible(MPart mPart) {
        shown(mPart);
        partReporter.reportVisible(mPart);
    }

    /**
     * Delivered on the UI thread for each part_about_to_be_closed event; unregistering happens
     * before the close is reported.
     */
    @Inject
    @Optional
    public void processEvent(@UIEventTopic("part_about_to_be_closed") MPart mPart) {
        hidden(mPart);
        partReporter.reportClose(mPart);
    }

    /**
     * Reached from activation, bring-to-top and visibility alike, so one part becoming active can
     * show the same provider's message more than once.
     */
    private void shown(MPart part) {
        IEclipseContext partCtx = part.getContext();
        if (partCtx == null) {
            return;
        }
        IStatusEventProvider provider = partCtx.get(IStatusEventProvider.class);

        if (provider != null) {
            StatusMessageService.getInstance().showMessage(provider);
        }
    }

    public void unhook() {
        getMainWindowPartService().removePartListener(this);
    }

}
