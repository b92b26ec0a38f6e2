/*
 * Enables the selected object explorer triggers that are currently disabled and owned by a table.
 * filterTriggers maps each selected element through MODEL_NODE_MAPPER and keeps the triggers that
 * pass checkInstance and checkState. canExecute enables the command when at least one such trigger
 * remains. execute passes a freshly collected list to an EnableTriggerJob with true. When the job
 * ends, an enablement update request is posted so that enable and disable commands are evaluated
 * again against the new trigger states.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.jobs.EnableTriggerJob;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.ui.api.selectors.TriggerEnableDisableChangedSelector;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;

public class ExplorerEnableTriggerHandler extends AbstractExplorerHandler {
    
    /**
     * Excludes triggers whose owner cannot be found or is not an ITable, for example a trigger
     * owned by some other object type.
     */
    private boolean checkInstance(ITrigger trigger) {
        Optional<IDbo> owner = OwnerableHelper.findOwner(trigger);
        if (owner.isPresent() && owner.get() instanceof ITable) {
            return true;
        }
        return false;
    }
    
    /**
     * Keeps only disabled triggers, the opposite of the disable handler's check.
     */
    private boolean checkState(ITrigger trigger) {
        return !trigger.isEnabled();
    }
    
    @Execute
    private void execute(final IEventBroker eventBroker,
            ESelectionService selectionService,
            WorkLogManager workLogManager) {
        // The flag true makes this job enable the triggers; the list reflects the selection at
        // execution time.
        EnableTriggerJob job = new EnableTriggerJob(filterTriggers(selectionService).collect(Collectors.toList()),
                true, workLogManager.getCurrentSource());
        // done runs whether the job succeeded, failed or was cancelled, so the enablement update
        // is requested in every case.
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", new TriggerEnableDisableChangedSelector());
            }
        });
        job.schedule();
    }

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        // count() exhausts this stream, but filterTriggers creates a new one on every call.
        if (filterTriggers(selectionService).count() != 0L) {
            return true;
        }
        
        return false;
    }
    
    private Stream<ITrigger> filterTriggers(ESelectionService selectionService) {
        Stream<Object> stream = getSelection(selectionService).toList().stream();
        return stream.map(MODEL_NODE_MAPPER)
                .filter(ITrigger.class::isInstance)
                .map(ITrigger.class::cast)
                .filter(this::checkInstance)
                .filter(this::checkState);
    }

}
