/*
 * Enables every disabled trigger of the object shown in a detail browser subpart, as a background
 * job. The enablement check and the action build their trigger list the same way, from the
 * object's detail. So the command is offered only while at least one loaded trigger is disabled.
 * When the job ends, an enablement-update request is posted on the event broker so trigger
 * commands can update.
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
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;

public class EnableAllTriggersHandler {
    
    @Inject
    private IEventBroker eventBroker;
    
    @Inject
    private WorkLogManager worklogManager;
    
    @Execute
    void execute(IDetailBrowserSubpartPart part) {
        // The true flag asks the job to enable. The triggers are collected into a new list here,
        // fixing which ones the job receives.
        final EnableTriggerJob job = new EnableTriggerJob(getTriggersToEnable(part).collect(Collectors.toList()), true, worklogManager.getCurrentSource());
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                // Eclipse calls done for any job result, so the refresh request is sent even after
                // a failure or cancellation.
                eventBroker.send(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                    new TriggerEnableDisableChangedSelector());
            }
        });
        job.schedule();
    }
    
    @CanExecute
    boolean canExecute(IDetailBrowserSubpartPart part) {
        if (getTriggersToEnable(part).count() > 0) {
            return true;
        }
        
        return false;
    }
    
    
    private Stream<? extends PgTrigger> getTriggersToEnable(IDetailBrowserSubpartPart part) {
        // Predicate.not keeps triggers whose isEnabled is false. Example: with four loaded
        // triggers of which one is enabled, three are passed on and the count is three.
        return getTriggers(part).stream().filter(Predicate.not(PgTrigger::isEnabled));
    }
    
    /**
     * Gives an empty list when the part has no object, when the object is not an IPgQueryable, or
     * when its trigger collection is not yet loaded. The command is then disabled.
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
