/*
 * Reloads one MySQL function and loads routine arguments for any AbstractMySqlRoutine. doReload
 * checks existence with one query, then clears the argument list and refills it through
 * loadMysqlParams; the function list loader also calls loadMysqlParams directly. loadMysqlParams
 * picks its argument query by server version and skips rows that describe no argument. Each
 * remaining row becomes one MySqlRoutineArgument, with data-type metadata built from its length,
 * scale, precision and DTD identifier.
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
import com.raldaro.toad.mysql.model.AbstractMySqlRoutine;
import com.raldaro.toad.mysql.model.MySqlFunction;
import com.raldaro.toad.mysql.model.MySqlRoutineArgument;
import com.raldaro.toad.mysql.util.MySqlRoutineArgumentDataTypeMetadataFactory;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlFunctionObjectLoader extends SqlDbObjectLoader<MySqlFunction>
{
	private static final String MYSQL_FUNCTION_ARGS_57 = "MYSQL_FUNCTION_ARGS_57";
	private static final String MYSQL_FUNCTION_EXISTS = "MYSQL_FUNCTION_EXISTS";
	private static final String MYSQL_FUNCTION_ARGS = "MYSQL_FUNCTION_ARGS";

	@Override
	public  boolean doReload(MySqlFunction dbo, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		Object[] objects = new Object[] { dbo.getParent().getName(), dbo.getName() };
		MetadataDataset ds = executor.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_FUNCTION_EXISTS, objects)),
				ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
		boolean exists = false;
		while (ds.next())
		{
			// Only the last row's EXISTING value counts, and no rows leave exists false.
			exists = ds.getInt("EXISTING") > 0;
		}
		// Clearing first is required because loadMysqlParams only appends; without it each reload
		// would duplicate every argument. Arguments are reloaded even when exists is false.
		dbo.getRoutineArguments().clear();
		loadMysqlParams(dbo, executor, watcher);
		return exists;
	}

	public static void loadMysqlParams(AbstractMySqlRoutine mySqlMethod, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		// Bind order: scope name, the routine type's display name upper-cased, then routine name.
		Object[] data = new Object[] { mySqlMethod.getScopeName(), mySqlMethod.getType().getDisplayName().toUpperCase(), mySqlMethod.getName() };
		// A version below 5.6, e.g. 5.5, selects MYSQL_FUNCTION_ARGS. Version 5.6 or higher, e.g.
		// 8.0, selects MYSQL_FUNCTION_ARGS_57.
		MetadataDataset ds = executor.fetchMetadata(new Executable(
				MySqlQueryLibrary.query((mySqlMethod.getConnector().getVersion().doubleVersion < 5.6) ? MYSQL_FUNCTION_ARGS : MYSQL_FUNCTION_ARGS_57), data),
				ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
		while (ds.next())
		{
			watcher.checkProgress();
			// A row whose IN_OUT, ARGUMENT_NAME and DATA_TYPE are all null describes no argument
			// and is skipped.
			if (ds.getString("IN_OUT") == null && ds.getString("ARGUMENT_NAME") == null && ds.getString("DATA_TYPE") == null)
			{
				continue;
			}

			RoutineArgument.ArgumentMode argumentMode = MySqlRoutineHelper.getArgumentMode(ds.getString("IN_OUT"));
			Object dataLengthObject = ds.get("DATA_LENGTH");
			Object dataScaleObject = ds.get("DATA_SCALE");
			Object dataPrecisionObject = ds.get("DATA_PRECISION");
			String dtdIdentifier = (String) ds.get("DTD_IDENTIFIER");

			MySqlRoutineArgumentDataTypeMetadataFactory metadataFactory = new MySqlRoutineArgumentDataTypeMetadataFactory(dataLengthObject, dataScaleObject, dataPrecisionObject, dtdIdentifier);
			RoutineArgumentDataTypeMetadata dataTypeMetadata = metadataFactory.createMetadata();
			MySqlRoutineArgument routineArgument = new MySqlRoutineArgument(mySqlMethod, ds.getString("ARGUMENT_NAME"), argumentMode, ds.getString("DATA_TYPE").toUpperCase(),
					dataTypeMetadata);
			routineArgument.setPosition(ds.getInt("POSITION"));
			// Length stays null when DATA_LENGTH is null. Otherwise its string form is parsed as a
			// Long, so 255 becomes 255L.
			routineArgument.setLength((dataLengthObject == null)?null:new Long(dataLengthObject.toString()));
			routineArgument.setDtdIdentifier(dtdIdentifier);
			// Arguments are appended in dataset order; the position is stored separately from
			// POSITION.
			mySqlMethod.getRoutineArguments().add(routineArgument);
		}
	}
}
