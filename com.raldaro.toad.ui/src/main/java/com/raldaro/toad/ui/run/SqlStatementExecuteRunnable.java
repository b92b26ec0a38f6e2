/*
 * Runs a database routine call for a SqlExecutableObject, using a SqlStatementGenerator for both
 * the placeholder call and a literal command text. run prepares a callable statement through the
 * executable's pool, binds the arguments, executes the call, stores the statement on the
 * executable and copies OUT parameters into the arguments. A failure to prepare or execute
 * surfaces as an InvocationTargetException. A missing statement and errors reading single output
 * values are only recorded on the executable.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.functions.Try;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Creates a callable statement for the executable and executes it.
 * In case of failure {@link InvocationTargetException} exception is thrown;
 *
 */
public class SqlStatementExecuteRunnable implements IRunnableWithProgress {

    private final Logger logger = Logger.getLogger(SqlStatementExecuteRunnable.class);

    SqlExecutableObject executable;
    SqlStatementGenerator gen;

    public SqlStatementExecuteRunnable(SqlExecutableObject executable, SqlStatementGenerator gen) {
        this.executable = executable;
        this.gen = gen;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.subTask("Creating statement ....");
        getCallableStatement(executable, gen)
            .map(stmtOpt -> {
                // An empty Optional from prepareCall is recorded as an error, but through the
                // flatMap below it still ends as a success, so run returns without throwing.
                if (stmtOpt.isEmpty()) {
                    executable.addError("Error occurred during statement creation!", new Exception("Callable statement not found"));
                }

                return stmtOpt.map(stmt -> Try.ofFailable(() -> {
                    executeStatement(executable, monitor, gen, stmt);
                    return null;
                }));
            })
            .flatMap(o -> o.map(t -> (Try<Object>) t).orElse(Try.successful(new Object())))
            .onFailure(e -> onExecutionFailure(e));
    }

    /**
     * Wraps the cause so the failure leaves run as the checked exception that
     * IRunnableWithProgress declares.
     */
    private void onExecutionFailure(Throwable e) throws InvocationTargetException {
        throw new InvocationTargetException(e);
    }

    protected void executeStatement(SqlExecutableObject executable, IProgressMonitor monitor, SqlStatementGenerator gen, CallableStatement stmt)
            throws SQLException, ExecutionException {
        for (IExecutableArgument arg : executable.getArguments()) {
            // Arguments bind at their own index plus the executable's index shift, the same offset
            // used when reading outputs below.
            arg.addToStatement(stmt, executable.getIndexShift());
        }

        String command = gen.getCommand();
        logger.info("Callable statement:" + command);
        Executable cmd = new Executable(command);

        // Check if command has return value. If not Executable must be told to comment 'return_value'
        // notion.
        if (!gen.hasReturnValue()) {
            cmd.setMetadata(SqlExecutableObject.KEY_MUST_BE_COMMENTED, Boolean.TRUE);
        }
        ((ExecutionResult) cmd.getResult()).setStatement(stmt);
        executable.getExecutorPool().executeCallableStatement(cmd, ExecutorOperationPriority.STATEMENT_EXECUTION);
        // Stored only after the pool call returns, so a failed execution leaves the previous
        // statement on the executable.
        executable.setStatement(stmt);

        monitor.subTask("\nSetting simple output arguments from result..."); //$NON-NLS-1$

        for (IExecutableArgument arg : executable.getArguments()) {
            if (arg.isOut()) {
                // getString is tried only if getObject throws; for an argument at index 2 with a
                // shift of 1, both read parameter 3.
                Try<Object> result = Try.ofFailable(() -> stmt.getObject(arg.getIndex() + executable.getIndexShift()))
                        .orElseTry(() -> stmt.getString(arg.getIndex() + executable.getIndexShift()));

                // Only ExecutableArgument instances receive the value; other implementations are
                // skipped without error.
                result.onSuccess(obj -> OptionalInstance.of(arg, ExecutableArgument.class)
                        .ifPresent(a -> a.setOutputValue(obj)));

                // A failing argument is recorded and the loop continues with the next OUT
                // argument.
                result.onFailure(e -> executable.addError("Processing output argument[" + arg.getName() + "] error: " + e.getMessage(), e));
            }
        }
    }

    public Try<Optional<CallableStatement>> getCallableStatement(SqlExecutableObject executable, SqlStatementGenerator gen) {
        return Try.ofFailable(() -> executable.getExecutorPool().prepareCall(gen.getStatement()));
    }

}
