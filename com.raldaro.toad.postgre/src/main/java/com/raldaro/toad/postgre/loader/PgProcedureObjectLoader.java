/*
 * Refreshes a PgProcedure from the server using two queries. The first, keyed by the procedure's
 * oid, gives procedure properties and one row per argument; the second calls
 * pg_get_function_arguments to get the server's comma-separated argument text. doReload clears the
 * argument list, copies the procedure columns from each row, and builds a PgRoutineArgument for
 * each row that is not empty. Array and user-defined type names and default values are taken from
 * the argument text by position. The method returns true when the first query gave any rows.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.model.RoutineArgument.ArgumentMode;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgProcedure;
import com.raldaro.toad.postgre.model.PgRoutineArgument;
import com.raldaro.toad.postgre.model.type.VolatilityType;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;

public class PgProcedureObjectLoader extends SqlDbObjectLoader<PgProcedure> {

	/**
	 * Query id looked up in PgQueryLibrary to get the procedure definition SQL.
	 */
	private static final String PG_PROCEDURE_DEF_QID = "PG_PROCEDURE_DEFINITION";

	@Override
    public boolean doReload(PgProcedure pgProcedure, final IExecutorPool execPool, final ProgressWatcher watcher) throws InterruptedException {
		Object[] paramValues = { pgProcedure.getOid() };
       	MetadataDataset mds = execPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_PROCEDURE_DEF_QID), paramValues), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
       	// Stays empty when pg_get_function_arguments returns no row, and the isEmpty checks below
       	// then skip every positional lookup into it.
       	String argsDef = "";

        // full argument list as rendered by the server, used for type names and default values
		Executable getFuncArgs = new Executable("select * from pg_get_function_arguments(?);", new Object[] { pgProcedure.getOid() });
		MetadataDataset mdsArgs = execPool.fetchMetadata(getFuncArgs, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
		if(mdsArgs.next()){
			argsDef = mdsArgs.getString("pg_get_function_arguments");
		}
		// Cleared before the loop so a reload replaces the previous arguments instead of appending
		// to them.
		pgProcedure.getRoutineArguments().clear();
		// The procedure-level setters run on every row, so the values from the last row are the
		// ones kept.
		while(mds.next()){
			watcher.checkProgress();
			Float procCost = (Float)mds.get("cost");
			pgProcedure.setBody(mds.getString("body"));
			pgProcedure.setBinarySource(mds.getString("binary_source"));
			// Math.round on a Float yields an int, for example 2.5 becomes 3 and 100.0 stays 100.
			pgProcedure.setCost(Math.round(procCost));
			pgProcedure.setLanguageType(mds.getString("language_type"));

			String procOwner = mds.getString("procedure_owner");

			// A null owner is stored as an empty string.
			pgProcedure.setOwnerUserName(procOwner != null ? procOwner : "");
			pgProcedure.setVolatilityType(VolatilityType.getType(mds.getString("provolatile")));
			pgProcedure.setComment(mds.getString("obj_description"));
			// The mode stays UNKNOWN for null or for any value other than exactly IN, OUT or
			// INOUT, because the comparisons are case-sensitive.
			ArgumentMode argMode = ArgumentMode.UNKNOWN;
			String argModeStr = mds.getString("in_out");
			if(argModeStr != null){
				if(argModeStr.equals("IN")) {
					argMode = ArgumentMode.IN;
				} else if(argModeStr.equals("OUT")) {
					argMode = ArgumentMode.OUT;
				} else if(argModeStr.equals("INOUT")) {
					argMode = ArgumentMode.IN_OUT;
				}
			}
			String argType = mds.getString("argument_type");
			// A null name becomes "" so that the isEmpty test and the later replace(argName, "")
			// both work on a string.
			String argName = mds.getString("argument_name") == null ? "" : mds.getString("argument_name");
			if(Str.isEmpty(argName) && argMode == ArgumentMode.UNKNOWN && Str.isEmpty(argType)){
				//skip empty argument
				continue;
			}
			// Position is 1-based, matching the position - 1 index into the split argument text.
			int position = mds.getInt("position");
			// Trace for argsDef "a integer, b text[] DEFAULT '{}'" at position 2 with name b: the
			// fragment " b text[] DEFAULT '{}'" loses the name and leading spaces, and everything
			// from DEFAULT onward is dropped, giving "text[] " with its trailing space kept.
			if(!Str.isEmpty(argType) && ("array".equalsIgnoreCase(argType) || "user-defined".equalsIgnoreCase(argType))
					&& !argsDef.isEmpty() && position > 0 && argsDef.split(",").length >= position){
				argType = argsDef.split(",")[position - 1].replace(argName, "").replaceFirst("^ +","").split("DEFAULT")[0];
			}
			// Each null check runs before getInt, so a missing scale or precision stays null and
			// does not become a number.
			RoutineArgumentDataTypeMetadata dataTypeMetadata = new RoutineArgumentDataTypeMetadata(mds.get("data_scale") == null ? null : Long.valueOf(mds.getInt("data_scale")),
					mds.get("data_precision") == null ? null : Long.valueOf(mds.getInt("data_precision")), new ArrayList<String>());
			PgRoutineArgument argument = new PgRoutineArgument(pgProcedure, argName, argMode, argType, dataTypeMetadata);
			argument.setPosition(position);
			argument.setLength(mds.get("data_length") == null ? null : Long.valueOf(mds.getInt("data_length")));
			// Every argument loaded here gets overload "1".
			argument.setOverload("1");

			// Applies the same positional guard as the type lookup, but for arguments of any type.
			if(!Str.isEmpty(argsDef) && position > 0 && argsDef.split(",").length >= position){
				String argumentStr = argsDef.split(",")[position - 1].trim();
				if(hasArgumentDefaultValue(argumentStr, argName, pgProcedure.getConnector())){
					// For the fragment "b text DEFAULT 'x'" the part after " DEFAULT " is "'x'",
					// which becomes the default value.
					String defaultValue = argumentStr.split(" DEFAULT ")[1].trim();
					if(!Str.isEmpty(defaultValue)){
						argument.setDefaultValue(new DefaultValue(argument, defaultValue, argument.getConnector()));
					}
				}
			}
			pgProcedure.getRoutineArguments().add(argument);
		}

        // True only when the first query returned rows, even if every row was skipped as an empty
        // argument.
        if (mds.getRowCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * The fragment must begin with the argument name as rendered by the connector's text helper
	 * and contain " DEFAULT " with a space on each side.
	 */
	private boolean hasArgumentDefaultValue(String argumentStr, String argName, IConnector connector) {
		if(argumentStr.startsWith(connector.getTextHelper().makeScriptName(argName))
				&& argumentStr.contains(" DEFAULT ")){
			return true;
		}
		return false;
	}

}
