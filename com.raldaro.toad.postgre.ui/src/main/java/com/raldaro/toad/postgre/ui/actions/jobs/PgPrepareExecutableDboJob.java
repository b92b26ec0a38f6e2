/*
 * Builds the executable object for a PostgreSQL routine before it runs: prepareExecutable accepts
 * routines only, reloads the routine, qualifies its script name with the schema unless that is the
 * connection's default schema, and wraps it in a SQL executable whose runner choice comes from
 * PgExecuteRunnableProvider. Arguments are created for the object from the routine's arguments,
 * and a function with no OUT argument but a declared result type also gets a synthetic return
 * argument.
 */
package com.raldaro.toad.postgre.ui.actions.jobs;

import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.postgre.model.IPgRoutine;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.postgre.ui.run.PgExecutableArgument;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.ui.run.SqlExecutableObject;

import java.util.ArrayList;

public class PgPrepareExecutableDboJob extends PrepareExecutableDboJob {

	public PgPrepareExecutableDboJob(IDboExecutable dbo) {
		super(dbo);
	}

	public PgPrepareExecutableDboJob(IDboExecutable dbo, boolean runImmediately, boolean setParameters) {
		super(dbo, runImmediately, setParameters);
	}


	private AbstractExecutableObject createFunctionExecutable(IPgRoutine dbo) {
		// Reloaded first because the name, schema and arguments used below are all read from this
		// object.
		dbo.load(LoadType.RELOAD);

		String executableName = makeNameForScript(dbo, dbo.getName());
		String fullName = getFullName(dbo, executableName);

		SqlExecutableObject object = new SqlExecutableObject(dboRunnable,
		                                                     fullName,
		                                                     dbo.getName(),
		                                                     dbo.getType(),
		                                                     dbo.getConnector(), 
		                                                     new PgExecuteRunnableProvider());


		// The new arguments are not kept in a local; the next loop reads them back through
		// object.getArguments().
		for (RoutineArgument argument : dbo.getRoutineArguments()) {
			new PgExecutableArgument(argument, object, dbo.getOid());
		}

		// Stops at the first OUT argument, since only whether one exists matters.
		boolean hasOutArgs = false;
		for(IExecutableArgument arg : object.getArguments()) {
			if (arg.isOut()) {
				hasOutArgs = true;
				break;
			}
		}

		// A function whose results already come back through OUT arguments gets no extra argument;
		// otherwise a declared result type adds one named "[return parameter]" with direction OUT.
		if (dbo instanceof PgFunction && !hasOutArgs && ((PgFunction)dbo).getOutParamType() != null) {
			PgExecutableArgument returnArgument = new PgExecutableArgument("[return parameter]",
			                                                             ((PgFunction)dbo).getOutParamType(),
			                                                              0,
			                                                              "OUT",
			                                                              "0",
			                                                              new RoutineArgumentDataTypeMetadata(2l, 2l, new ArrayList<>()),
			                                                              null,
			                                                              object);
			returnArgument.setConnector(dboRunnable.getConnector());
		}

		return object;
	}

	private String getFullName(IPgRoutine dbo, String executableName) {
		String fullName;
		// For a routine calc in schema sales while the default schema is public, the result is
		// sales.calc, each part passed through makeScriptName; in public it stays just calc.
		if (isFromDefaultSchema(dbo)) {
			fullName = executableName;
		} else {
			fullName = makeNameForScript(dbo, dbo.getScopeName()) + "." + executableName;
		}
		return fullName;
	}

	private String makeNameForScript(IPgRoutine dbo, String name) {
		return dbo.getConnector().getTextHelper().makeScriptName(name);
	}

	private boolean isFromDefaultSchema(IPgRoutine dbo) {
		// Exact, case-sensitive name comparison.
		return dbo.getConnector().getDefaultContainer().getName().equals(dbo.getScopeName());
	}

	@Override
	protected AbstractExecutableObject prepareExecutable() {
		if (dboRunnable instanceof IPgRoutine) {
			return createFunctionExecutable((IPgRoutine) dboRunnable);
		} else {
			// Any executable that is not a PostgreSQL routine yields null.
			return null;
		}
	}
}
