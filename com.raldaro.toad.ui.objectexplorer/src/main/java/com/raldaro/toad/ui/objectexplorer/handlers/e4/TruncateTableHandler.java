/*
 * Truncates the tables selected in the explorer, after a confirmation when the preference asks for
 * one. The command is enabled when the selection provider returns at least one table. On execution
 * a click-stream event is posted, the optional confirmation runs, and then a single
 * TruncateTableJob is scheduled for the whole list using the work log's current source.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.jobs.TruncateTableJob;
import com.raldaro.toad.ui.log.WorkLogManager;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class TruncateTableHandler {

    private final ExplorerSelectionProvider<ITable> selectionProvider = new ExplorerSelectionProvider<>(ITable.class, true);

    @Inject
    public TruncateTableHandler() {
        super();
    }

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        return !selectionProvider.getList(selectionService).isEmpty();
    }

    /**
     * Returns true without asking when the drop-confirmation preference is off. It returns false
     * only when the dialog is shown and the user declines.
     */
    private final boolean confirmOnDrop(Shell shell) {
        boolean confirm = EdgePreferences.getInstance().isConfirmDrop();

        if (confirm) {
            if (!SheetMessageDialog.openConfirm(shell, "Confirm", "Truncate selected objects?")) {
                return false;
            }
        }

        return true;
    }

    @Execute
    private void doRun(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, ESelectionService selectionService) {
        // The event is posted before the confirmation, so it is recorded even when the user
        // cancels.
        EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_TRUNCATE).build());

        if (confirmOnDrop(shell)) {
            // The selection is read again after the dialog, and all selected tables go to one job
            // rather than one job per table.
            TruncateTableJob job = new TruncateTableJob(selectionProvider.getList(selectionService), false, WorkLogManager.getInstance().getCurrentSource());
            job.schedule();
        }
    }
}
