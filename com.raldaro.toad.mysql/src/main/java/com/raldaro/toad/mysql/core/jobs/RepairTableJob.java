/*
 * Runs MySQL REPAIR TABLE over a list of tables as an Eclipse background job. For each table it
 * builds a statement from the constructor's option flags and executes it on that table's own
 * connector pool. It then reports success or failure through the status message service. Progress
 * advances by one unit per table.
 */
package com.raldaro.toad.mysql.core.jobs;

import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RepairTableJob extends Job {

	/**
	 * {$name} is a literal placeholder replaced with each table's script name, not a MessageFormat
	 * argument.
	 */
	private static String CMD_REPAIR_TABLE = "REPAIR TABLE {$name}";
	private final boolean quick;
	private final boolean extended;
	private final boolean usefrm;
	private final List<IMySqlTable> tables;
	private final ILogSource logSource;

	public RepairTableJob(final List<IMySqlTable> tables, final boolean quick, final boolean extended, final boolean usefrm,
			final ILogSource logSource) {
		super("Repair Tables");
		this.tables = tables;
		this.quick = quick;
		this.extended = extended;
		this.usefrm = usefrm;
		this.logSource = logSource;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask("Reparing tables", tables.size());
		for (IMySqlTable table : tables) {
			monitor.subTask(getName());
			final SqlScript script = new SqlScript();
			// Options are appended in the fixed order QUICK, EXTENDED, USE_FRM, so with quick and
			// usefrm set the statement becomes REPAIR TABLE name QUICK USE_FRM.
			String command = CMD_REPAIR_TABLE;
			if (quick) {
				command += " QUICK";
			}
			if (extended) {
				command += " EXTENDED";
			}
			if (usefrm) {
				command += " USE_FRM";
			}
			script.append(command.replace("{$name}", table.getScriptName(true)));
			table.getConnector().getExecutorPool()
					.execute(script.getCommands(), logSource, ExecutorOperationPriority.STATEMENT_EXECUTION);
			// The outcome is read from the script after execution, and a failure changes only the
			// message; the job still returns OK_STATUS.
			if (!script.hasExecutionException()) {
				showStatusMessage("Table " + DboNameFactory.createDisplayName(table) + " has been successfully repaired.");
			}
			else {
				showStatusMessage("Table " + DboNameFactory.createDisplayName(table) + " has not been successfully repaired.");
			}
			monitor.worked(1);
		}
		monitor.done();
		return Status.OK_STATUS;
	}

	private void showStatusMessage(String message) {
		StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.INFO, message));
	}

}
