/*
 * Checks whether a stored procedure still exists and reloads its argument list. doReload runs the
 * existence query with the parent's name and the procedure's name, clears the argument list, then
 * calls loadMysqlParams. That method runs the query built by MySqlProcedureExecutableFactory and
 * turns each usable row into a MySqlRoutineArgument with its type metadata, position, length and
 * DTD identifier. Arguments are reloaded even when the procedure is reported missing.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.mysql.core.MySqlRoutineHelper;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.MySqlProcedure;
import com.raldaro.toad.mysql.model.MySqlRoutineArgument;
import com.raldaro.toad.mysql.util.MySqlRoutineArgumentDataTypeMetadataFactory;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Procedure loader: checks existence and loads the routine arguments
 */
public class MySqlProcedureObjectLoader extends SqlDbObjectLoader<MySqlProcedure> {

	private static final String MYSQL_PROCEDURE_EXISTS="MYSQL_PROCEDURE_EXISTS";

	@Override
	public boolean doReload(MySqlProcedure dbo, IExecutorPool execPool, ProgressWatcher watcher) throws InterruptedException {
		boolean exists=false;

		MetadataDataset ds = execPool.fetchMetadata(
				new Executable(MySqlQueryLibrary.query(MYSQL_PROCEDURE_EXISTS, dbo.getParent().getName(), dbo.getName())),
				ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

		// Each row overwrites the flag, so the last row's EXISTING count decides; an empty result
		// leaves it false.
		while (ds.next()) {
			exists = (ds.getInt("EXISTING") > 0);
		}

		// Cleared first so a reload replaces the arguments instead of appending duplicates next to
		// the old ones.
		dbo.getRoutineArguments().clear();

		loadMysqlParams(dbo , execPool, watcher);

		return exists;

	}

	/**
	 * Static, it needs no loader state; it only appends to the list, so a caller clears the list
	 * first, as doReload does.
	 */
	public static void loadMysqlParams(MySqlProcedure dbo, IExecutorPool execPool, ProgressWatcher watcher) throws InterruptedException {
		MetadataDataset metaDS = execPool.fetchMetadata(new MySqlProcedureExecutableFactory(dbo).createExecutable(), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
		while (metaDS.next()) {
			watcher.checkProgress();
			if (metaDS.getString("IN_OUT") != null || metaDS.getString("ARGUMENT_NAME") != null || metaDS.getString("DATA_TYPE")  != null) { // if all are null => it is an impossible combination - dont load this
				RoutineArgument.ArgumentMode mode = MySqlRoutineHelper.getArgumentMode(metaDS.getString("IN_OUT"));
				Object len     = metaDS.get("DATA_LENGTH");
				Object scale   = metaDS.get("DATA_SCALE");
				Object prec    = metaDS.get("DATA_PRECISION");
				String dtdI    = (String) metaDS.get("DTD_IDENTIFIER");
				RoutineArgumentDataTypeMetadata dataMetadata = new MySqlRoutineArgumentDataTypeMetadataFactory(len,scale,prec,dtdI).createMetadata();
				MySqlRoutineArgument arg  = new MySqlRoutineArgument(dbo, metaDS.getString("ARGUMENT_NAME"), mode, metaDS.getString("DATA_TYPE").toUpperCase(), dataMetadata );
				arg.setPosition(  metaDS.getInt("POSITION") );
				// Length is parsed from the value's text form, so 255 becomes 255L and non-numeric
				// text throws NumberFormatException; a null column leaves the length null.
				arg.setLength(    len   == null ? null : new Long( len.toString()    ) );
				arg.setDtdIdentifier(dtdI);
				dbo.getRoutineArguments().add(arg);
			}
		}
	}

}
