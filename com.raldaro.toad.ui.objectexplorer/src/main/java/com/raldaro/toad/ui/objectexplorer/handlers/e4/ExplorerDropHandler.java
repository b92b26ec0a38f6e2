/*
 * Drops the database objects selected in the object explorer. getDbos reduces the selection to
 * distinct model objects that support the command from getDropType. execute asks for confirmation
 * when the drop confirmation preference is on, then runs DropRunnable in a progress dialog.
 * DropRunnable runs one drop script per object and records only the objects whose execution raised
 * no exception. Each recorded object then gets a DBO/DROPPED event and is invalidated, and each
 * distinct connector among them is offered a commit. getDropScript, getDropMessageProvider and
 * getDropType are protected and can be overridden by subclasses.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

public class ExplorerDropHandler extends AbstractExplorerHandler {

	/**
	 * Fills the droppedDbos list supplied by execute, and execute reads that list after run
	 * returns.
	 */
	private final class DropRunnable implements IRunnableWithProgress {
		private final List<IDbo> dbos;
		private final List<IDbo> droppedDbos;

		private DropRunnable(List<IDbo> droppedDbos, List<IDbo> dbos) {
			this.droppedDbos = droppedDbos;
			this.dbos = dbos;
		}

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			// Total work equals the object count and each object adds one unit, so for 3 objects
			// the bar is full after the third drop.
			monitor.beginTask("Dropping objects...", dbos.size());
			for(IDbo dbo : dbos) {
				// Cancelling stops before the next object. Objects already dropped stay in
				// droppedDbos and still get events, invalidation and a commit prompt.
				if (monitor.isCanceled()) {
					break;
				}
				monitor.subTask(dbo.getType().getDisplayName() + " " + dbo.getName());
				IScriptCreator scriptCreator = UIRegistry.getScriptCreator(dbo);
				Executable dropCommand = new Executable(getDropScript(dbo, scriptCreator).getSource());
				dropCommand.setLogLevel(IExecutable.LogLevel.USER);
				// The result is inspected before the next object is handled, so the drops run one
				// after another in selection order.
				IExecutionResult res = dbo.getConnector().getExecutorPool().executeInUIE(
				    dropCommand, WorkLogManager.getInstance().getCurrentSource(), ExecutorOperationPriority.STATEMENT_EXECUTION);
				// A failed drop is left out of droppedDbos, so it gets no event, no invalidation
				// and no commit prompt.
				if(!res.hasExecutionException()) {
					droppedDbos.add(dbo);
				}
				monitor.worked(1);
			}
			monitor.done();
		}
	}
	
	protected ISqlScript getDropScript(IDbo dbo, IScriptCreator	scriptCreator) {
		return scriptCreator.drop(dbo, false);
	}


	/**
	 * Returns true without showing a dialog when the preference is off; otherwise it returns true
	 * only if the user confirms.
	 */
	private final boolean confirmOnDrop(String message, String[] dialogButtonLabels) {
        boolean confirm = EdgePreferences.getInstance().isConfirmDrop();
        if (confirm) {
            if (!SheetMessageDialog.openConfirm(Display.getDefault().getActiveShell(),
                    "Confirm", message, dialogButtonLabels)) {
                return false;
            }
        }
        return true;
	}

	@Inject
	private IEventBroker eventBroker;

	@Execute
	private void execute(ESelectionService selectionService) {
		List<IDbo> dbos = getDbos(selectionService);
		// Returns early when no selected object supports the drop command, so no confirmation
		// dialog appears.
		if(dbos.isEmpty()) {
			return;
		}

		List<IDbo> droppedDbos = new ArrayList<>();

		if(confirmOnDrop(getDropMessageProvider().getActionMessage(dbos),
                getDialogButtonsLabels())) {
            try {
                new SheetProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, true,
                    new DropRunnable(droppedDbos, dbos));
            } catch (InvocationTargetException | InterruptedException e) {
                // The exception is only logged, and the steps below still run for any objects
                // recorded before the failure.
                Logger.getLogger(getClass()).error(e);
            }
            droppedDbos.forEach(this::sendDropEvent);
            droppedDbos.forEach(IDbo::invalidate);
            // getConnectors gathers the connectors into a set, so two dropped objects on one
            // connector produce a single commit prompt.
            getConnectors(droppedDbos).forEach(c -> DatabaseSystemUIFactories.getFactory(c)
                    .getCommitConfirmator().ensureCommit(
                            "AutoCommit is off! Do you want to commit the transaction to drop the object now?",
                            c));
		}
	}

	private boolean sendDropEvent(IDbo dbo) {
		return eventBroker.send("DBO/DROPPED", dbo);
	}

	protected DropMessageProvider getDropMessageProvider() {
		return new DropMessageProvider();
	}

	private Set<IConnector> getConnectors(List<IDbo> droppedDbos) {
	    return droppedDbos.stream().map(IDbo::getConnector).collect(Collectors.toSet());
	}

    /**
     * Null mappings are removed before the support check, and distinct keeps one entry when two
     * selected nodes map to the same object.
     */
    private List<IDbo> getDbos(ESelectionService selectionService) {
		IStructuredSelection s = getSelection(selectionService);
		Stream<IDbo> stream = s.toList().stream()
		.map(MODEL_NODE_MAPPER)
		.filter(Objects::nonNull)
		.filter(new AbstractExplorerHandler.CommandSupportResolverPredicate(
		    getDropType())).distinct();

		return stream.collect(Collectors.toList());
	}

	protected UICommand getDropType() {
		return UICommand.DROP;
	}

	
	private String[] getDialogButtonsLabels() {
	    return new String[]{"&OK", "Cancel"};
	}

	/**
	 * Uses the same filtering as execute, so the command is enabled exactly when execute would
	 * have at least one object to drop.
	 */
	@CanExecute
	private boolean isEnabled(ESelectionService selectionService) {
		return !getDbos(selectionService).isEmpty();
	}
}
