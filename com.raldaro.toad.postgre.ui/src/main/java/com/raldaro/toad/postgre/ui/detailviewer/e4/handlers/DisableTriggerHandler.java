/*
 * Disables the triggers currently selected in a detail browser subpart, as a background job.
 * Selection items that are not PgTrigger are dropped, and already disabled triggers are skipped.
 * The same filtering decides whether the command is enabled. When the job ends, an
 * enablement-update request is sent on the event broker so trigger commands can refresh.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.core.jobs.EnableTriggerJob;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.ui.api.selectors.TriggerEnableDisableChangedSelector;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.log.WorkLogManager;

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
import org.eclipse.jface.viewers.IStructuredSelection;

public class DisableTriggerHandler {
    @Inject
    private IEventBroker eventBroker;
    
    @Inject
    private WorkLogManager worklogManager;
    
    @Execute
    void execute(IDetailBrowserSubpartPart part) {
        // The list is taken from the selection at execution time, and false requests disabling.
        final EnableTriggerJob job = new EnableTriggerJob(getTriggersToDisable(part.getSelection()).collect(Collectors.toList()), false, worklogManager.getCurrentSource());
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                // Eclipse calls done whatever the job's result, so the refresh request also
                // follows a failed or cancelled job.
                eventBroker.send(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                    new TriggerEnableDisableChangedSelector());
            }
        });
        job.schedule();
    }
    
    @CanExecute
    boolean canExecute(IDetailBrowserSubpartPart part) {
        // Example: a selection of one enabled trigger, one disabled trigger and a column gives a
        // count of one. The command is enabled, and only that one trigger would be disabled.
        if (getTriggersToDisable(part.getSelection()).count() > 0) {
            return true;
        }
        
        return false;
    }
    
    
    private Stream<PgTrigger> getTriggersToDisable(IStructuredSelection selection) {
        return getTriggers(selection).stream().filter(PgTrigger::isEnabled);
    }

    /**
     * Keeps selection order. An empty selection, or one with no triggers, yields an empty list.
     */
    private List<PgTrigger> getTriggers(IStructuredSelection selection) {
        Stream<PgTrigger> stream = selection.toList().stream()
            .filter(PgTrigger.class::isInstance)
            .map(PgTrigger.class::cast);
        return stream.collect(Collectors.toList());
    }
    
    
}
