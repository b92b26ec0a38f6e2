/*
 * Builds the procedure-call runnable for an executable. It keeps only the arguments whose index is
 * greater than zero, and configures a SqlStatementGenerator with the executable's full name and
 * the "%scall %s(%s)" template. Generator and executable then travel together into the runnable.
 */
package com.raldaro.toad.postgre.ui.run;

import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.ui.run.IExecuteRunableProviderCreator;
import com.raldaro.toad.ui.run.SqlExecutableObject;
import com.raldaro.toad.ui.run.SqlStatementGenerator;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.operation.IRunnableWithProgress;

public class PgProcedureSqlStatementExecuteRunnableCreator implements IExecuteRunableProviderCreator {

	public IRunnableWithProgress create(SqlExecutableObject executable) {
		SqlStatementGenerator gen = getStatementGenerator(executable);
		return new PgProcedureSqlStatementExecuteRunnable(executable, gen);
	}

	private SqlStatementGenerator getStatementGenerator(SqlExecutableObject executable) {
		Set<IExecutableArgument> args = getRutineArgs(executable);
		return new SqlStatementGenerator(executable.getFullName())
				.withArguments(args)
				.withFormatedStatement("%scall %s(%s)");
	}

	private Set<IExecutableArgument> getRutineArgs(SqlExecutableObject executable) {
		// Collectors.toSet gives the resulting set no defined iteration order.
		return executable.getArguments().stream().filter(a -> a.getIndex() > 0).collect(Collectors.toSet());
	}

}
