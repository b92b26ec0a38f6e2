/*
 * Handles the object explorer's repair-table command for MySQL tables. It is enabled only when the
 * selection holds a table that supports repair, asks for repair options in a dialog, and schedules
 * a background job for the chosen tables. Each step re-reads the selection through getTables.
 */
package com.raldaro.toad.mysql.ui.handlers;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.model.IRepairable;
import com.raldaro.toad.mysql.core.jobs.RepairTableJob;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.ui.dialogs.MySqlRepairTableDialog;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.objectexplorer.handlers.e4.ExplorerSelectionProvider;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogConstants;

public class MySqlRepairTableHandler
{
	private final ExplorerSelectionProvider<IMySqlTable> selectionProvider = new ExplorerSelectionProvider<>(IMySqlTable.class, true);

	@Inject
	public MySqlRepairTableHandler()
	{
	}

	@CanExecute
	private boolean canExecute(final ESelectionService selectionService)
	{
		return !getTables(selectionService).isEmpty();
	}

	@Execute
	private void doRun(final ESelectionService selectionService)
	{
		// The click-stream event is posted before the dialog opens, so it is recorded even when
		// the user cancels.
		EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_REPAIR_TABLE).build());
		final MySqlRepairTableDialog dialog = new MySqlRepairTableDialog(getTables(selectionService).size());
		if (dialog.open() == IDialogConstants.OK_ID)
		{
			// The selection is filtered again here rather than reused from the dialog step. The
			// three dialog flags and the current work-log source go to the job unchanged.
			final RepairTableJob job = new RepairTableJob(
					getTables(selectionService),
					dialog.quickRepair(),
					dialog.extendedRepair(),
					dialog.usefrmRepair(),
					WorkLogManager.getInstance().getCurrentSource());
			job.schedule();
		}
	}

	private List<IMySqlTable> getTables(final ESelectionService selectionService)
	{
		// Tables whose isRepairSupported is false are dropped without notice, so the count shown
		// in the dialog can be smaller than the selection.
		return selectionProvider.getList(selectionService).stream().filter(IRepairable::isRepairSupported).collect(Collectors.toList());
	}
}
