/*
 * Runs a generated procedure call as an Eclipse progress task. run() asks the executable's
 * executor pool to prepare the generator's statement, binds every argument into it, and submits
 * the command for execution. A statement that cannot be created is recorded as an error on the
 * executable. Exceptions thrown while preparing or executing are rethrown to the caller as
 * InvocationTargetException.
 */
package com.raldaro.toad.postgre.ui.run;

import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.ui.run.SqlExecutableObject;
import com.raldaro.toad.ui.run.SqlStatementGenerator;
import com.raldaro.toad.util.functions.Try;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class PgProcedureSqlStatementExecuteRunnable implements IRunnableWithProgress {
	private final Logger logger = Logger.getLogger(PgProcedureSqlStatementExecuteRunnable.class);
	private final SqlExecutableObject executable;
	private final SqlStatementGenerator gen;

	public PgProcedureSqlStatementExecuteRunnable(SqlExecutableObject executable, SqlStatementGenerator gen) {
		this.executable = executable;
		this.gen = gen;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		monitor.subTask("Creating statement ....");
		// There are three outcomes. If preparing throws, the Try is a failure and the next call is
		// onFailure. If the Optional is empty, an error is added and the orElse below turns it
		// into a success, so nothing is thrown. If a statement is present, execution runs inside
		// its own Try, and any failure it produces reaches onFailure through flatMap.
		getPreparedStatement(executable, gen)
			.map(opt -> {
				if (opt.isEmpty()) {
					executable.addError("Error occurred during statement creation!", new Exception("Callable statement not found"));
				}
				return opt.map(stmt -> Try.ofFailable(() -> {
					executeStatement(executable, monitor, gen, stmt);
					return null;
				}));
			})
			.flatMap(result -> result.map(t -> t).orElse(Try.successful(new Object())))
			.onFailure(error -> onExecutionFailure(error));
	}

	/**
	 * Wrapping the error is how the failure leaves run(), whose signature allows only
	 * InvocationTargetException and InterruptedException.
	 */
	private void onExecutionFailure(Throwable e) throws InvocationTargetException {
		throw new InvocationTargetException(e);
	}

	protected void executeStatement(SqlExecutableObject executable, IProgressMonitor monitor, SqlStatementGenerator gen,
			PreparedStatement stmt) throws SQLException, ExecutionException {
		
		// Arguments must be bound before the command is submitted, each offset by the executable's
		// index shift.
		for (IExecutableArgument arg : executable.getArguments()) {
			arg.addToStatement(stmt, executable.getIndexShift());
		}
		String command = gen.getCommand();
		Executable cmd = new Executable(command);
		logger.info("Callable statement:" + command);
		// Statements without a return value are tagged with the "mustBeCommented" metadata flag
		// before submission.
		if (!gen.hasReturnValue()) {
			cmd.setMetadata("mustBeCommented", Boolean.TRUE);
		}
		((ExecutionResult) cmd.getResult()).setStatement(stmt);
		executable.getExecutorPool().executeCallableStatement(cmd, ExecutorOperationPriority.STATEMENT_EXECUTION);
		// The statement is stored on the executable only after executeCallableStatement returns
		// without throwing.
		executable.setStatement(stmt);
	}

	public Try<Optional<PreparedStatement>> getPreparedStatement(SqlExecutableObject executable,
			SqlStatementGenerator gen) {
		return Try.ofFailable(() -> executable.getExecutorPool().prepareStatement(gen.getStatement()));
	}

}
