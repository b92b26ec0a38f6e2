/*
 * Disables the selected object explorer triggers that are currently enabled and owned by a table.
 * filterTriggers maps each selected element through MODEL_NODE_MAPPER and keeps only triggers that
 * pass checkInstance and checkState. canExecute enables the command when at least one such trigger
 * is found. execute rebuilds the same stream from the current selection and hands it to an
 * EnableTriggerJob with false. When the job finishes, an enablement update request is posted so
 * command states are evaluated again.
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

public class ExplorerDisableTriggerHandler extends AbstractExplorerHandler {

    /**
     * A trigger whose owner cannot be found, or whose owner is not an ITable, is excluded.
     */
    private boolean checkInstance(ITrigger trigger) {
        Optional<IDbo> owner = OwnerableHelper.findOwner(trigger);
        if (owner.isPresent() && owner.get() instanceof ITable) {
            return true;
        }
        return false;
    }

    /**
     * Keeps only enabled triggers, since disabling an already disabled trigger would change
     * nothing.
     */
    private boolean checkState(ITrigger trigger) {
        return trigger.isEnabled();
    }

    @Execute
    private void execute(final IEventBroker eventBroker,
            ESelectionService selectionService,
            WorkLogManager workLogManager) {
        // The flag false makes this job disable the triggers; the list is collected fresh from the
        // selection as it is at execution time.
        EnableTriggerJob job = new EnableTriggerJob(filterTriggers(selectionService).collect(Collectors.toList()),
                false, workLogManager.getCurrentSource());
        // done is called when the job finishes for any reason, including failure or cancellation,
        // so the update request is always posted once the job ends.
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
        // count() consumes the whole stream, and each call of filterTriggers builds a new stream,
        // so this check does not affect execute.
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
