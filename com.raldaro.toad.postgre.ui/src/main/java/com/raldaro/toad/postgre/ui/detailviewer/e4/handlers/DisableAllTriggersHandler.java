/*
 * Disables every enabled trigger of the object shown in a detail browser subpart, as a background
 * job. The enablement check and the action both build their trigger list the same way, from the
 * object's detail. So the command is offered only while at least one loaded trigger is enabled.
 * When the job ends, an enablement-update request is posted on the event broker so trigger
 * commands can recompute their state.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.core.jobs.EnableTriggerJob;
import com.raldaro.toad.postgre.model.IPgQueryable;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.postgre.model.detail.PgQueryableDetail;
import com.raldaro.toad.ui.api.selectors.TriggerEnableDisableChangedSelector;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;

public class DisableAllTriggersHandler {
    @Inject
    private IEventBroker eventBroker;
    
    @Inject
    private WorkLogManager worklogManager;
    
    @Execute
    void execute(IDetailBrowserSubpartPart part) {
        // The false flag asks the job to disable. The stream is collected into a new list here, so
        // the set of triggers the job receives is fixed at this point.
        final EnableTriggerJob job = new EnableTriggerJob(getTriggersToDisable(part).collect(Collectors.toList()), false, worklogManager.getCurrentSource());
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                // Eclipse calls done for every job result, including failure and cancellation, so
                // the update request is sent either way.
                eventBroker.send(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                    new TriggerEnableDisableChangedSelector());
            }
        });
        job.schedule();
    }
    
    @CanExecute
    boolean canExecute(IDetailBrowserSubpartPart part) {
        if (getTriggersToDisable(part).count() > 0) {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Keeps only triggers whose isEnabled is true. Example: three loaded triggers with two enabled
     * give a count of two, so the command is enabled and the job gets those two.
     */
    private Stream<? extends PgTrigger> getTriggersToDisable(IDetailBrowserSubpartPart part) {
        return getTriggers(part).stream().filter(PgTrigger::isEnabled);
    }

    /**
     * Gives an empty list when the part has no object, when the object is not an IPgQueryable, or
     * when its trigger collection is not loaded. Both callers then see a count of zero.
     */
    private List<? extends PgTrigger> getTriggers(IDetailBrowserSubpartPart part) {
        return (List<? extends PgTrigger>) OptionalInstance
            .ofOptional(part.getDbo(), IPgQueryable.class)
            .map(IPgQueryable::getDetail)
            .map(PgQueryableDetail::getTriggers)
            .filter(c -> c.isLoaded())
            .map(c -> c.getModels())
            .orElseGet(() -> new ArrayList<>());
    }
    
    
}
