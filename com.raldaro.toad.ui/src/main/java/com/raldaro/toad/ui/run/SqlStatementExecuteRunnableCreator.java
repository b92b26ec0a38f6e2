/*
 * Builds the statement runnable for an executable by deriving a SqlStatementGenerator from its
 * routine name and arguments. Arguments with an index above 0 become call parameters, and an
 * argument at index 0 switches on the return value.
 */
package com.raldaro.toad.ui.run;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.operation.IRunnableWithProgress;

public class SqlStatementExecuteRunnableCreator implements IExecuteRunableProviderCreator {

    @Override
    public IRunnableWithProgress create(SqlExecutableObject executable) {
        SqlStatementGenerator gen = getStatementGenerator(executable);
        return new SqlStatementExecuteRunnable(executable, gen);
    }

    private SqlStatementGenerator getStatementGenerator(SqlExecutableObject executable) {
        Set<IExecutableArgument> args = getRoutineArgs(executable);

        SqlStatementGenerator gen = new SqlStatementGenerator(executable.getFullName())
            .withArguments(args);

        // Any argument at index 0 counts as the return slot; negative indexes are neither
        // parameters nor a return.
        executable.getArguments().stream()
            .filter(a -> a.getIndex() == 0).findFirst()
            .ifPresent(a -> gen.withReturnValue());

        return gen;
    }

    private Set<IExecutableArgument> getRoutineArgs(SqlExecutableObject executable) {
        return executable.getArguments()
            .stream()
            .filter(a -> a.getIndex() > 0)
            .collect(Collectors.toSet());
    }
}
