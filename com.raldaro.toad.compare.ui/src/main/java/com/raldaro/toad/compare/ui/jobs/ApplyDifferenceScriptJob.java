/*
 * Splits a difference script into executable commands, runs them with a trailing COMMIT against
 * the container's catalog, and then asks the UI refresher to update after the statements that
 * succeeded. The constructor takes the connector from the container's model and builds one command
 * provider for it. run wraps the monitor and hands off to apply, which parses, executes and then
 * either refreshes or fails. On failure the job returns an ExceptionStatus whose message comes
 * from the first command that recorded an execution exception.
 */
package com.raldaro.toad.compare.ui.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.InternalExecutionException;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.runtime.ExceptionStatus;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;

public class ApplyDifferenceScriptJob extends Job {

	String script;
	private final IContainer container;
	private final IConnector cn;
	private final CommandsToApplyProvider commandsProvider;

	public ApplyDifferenceScriptJob(String script, IContainer container) {
		super("Apply differences");

		this.script = script;
		this.container = container;
		cn = container.getDbModel().getConnector();
		commandsProvider = new CommandsToApplyProvider(cn);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		SubMonitor subMonitor = SubMonitor.convert(monitor);
		return apply(subMonitor);
	}

	private IStatus apply(SubMonitor monitor) {
		List<IExecutable> commands = commandsProvider.getCommands(script, monitor);

		// Any failure ends the job before the refresh, so the UI is only refreshed after a run
		// where every command passed.
		if (!execute(commands)) {
			return new ExceptionStatus(new InternalExecutionException(getErrorMessage(commands)));
		}

		refreshModelAfterExecution(getSuccessfullyExecutedCommands(commands));
		return Status.OK_STATUS;
	}

	/**
	 * Scans the commands in order and uses the cause message of the first failing one. The fixed
	 * text covers a pool that returned false without any command recording an exception.
	 */
	private String getErrorMessage(List<IExecutable> commands) {
		for (IExecutable cmd : commands) {
			if (cmd.getResult().hasExecutionException()) {
				return cmd.getResult().getException().getCause().getMessage();
			}
		}
		return "Execution has failed due to unknown error.";
	}

	private boolean execute(List<IExecutable> commands) {
		// The COMMIT goes only into this copy, so the error scan, the success check and the
		// refresh never look at the COMMIT's own result.
		List<IExecutable> cmdsWithCommit = new ArrayList<>();
		cmdsWithCommit.addAll(commands);
		cmdsWithCommit.add(new Executable("COMMIT;"));
		boolean passed = cn.getExecutorPool().executeWithCatalog(container.getName(), cmdsWithCommit, WorkLogManager.getInstance().getCurrentSource(),
				ExecutorOperationPriority.STATEMENT_EXECUTION);
		if (passed) {
			// the pool may report success even if a single command failed
			for (IExecutable cmd : commands) {
				if (cmd.getResult().hasExecutionException()) {
					return false;
				}
			}
		}
		return passed;
	}

	private Collection<IExecutable> getSuccessfullyExecutedCommands(List<IExecutable> commands) {
		Collection<IExecutable> succesfullyExecutedCommands = new ArrayList<>();
		for (IExecutable cmd : commands) {
			// A command counts as executed only if it has no execution exception and its result is
			// valid. Only this subset reaches the DDL refresher.
			if (!cmd.getResult().hasExecutionException() && cmd.getResult().isValid()) {
				succesfullyExecutedCommands.add(cmd);
			}
		}
		return succesfullyExecutedCommands;

	}

	private void refreshModelAfterExecution(Collection<IExecutable> succesfullExecutables) {
		UIRegistry.getAfterSqlExecutionRefresher(cn).refreshUiAfterDDL(succesfullExecutables, cn);
	}
}
