/*
 * Loads the aggregates under a parent object. It runs the PG_AGGREGATE_LIST query with the
 * parent's name and builds one PgAggregate per result row. For each row, argument types come from
 * argtypes, their order from argorder, and names and modes from proargnames and proargmodes; these
 * are combined into PgAggregateArgument objects. Arguments placed after parameter_args are then
 * marked as ordered by PgAggregateLoaderCommons. If reading the arguments throws SQLException, the
 * error is logged and the aggregate is still stored without arguments.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgAggregate;
import com.raldaro.toad.postgre.model.PgAggregateArgument;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PgAggregateListLoader extends AbstractSqlDboListLoader<PgAggregate>{

	/**
	 * Key passed to PgQueryLibrary.query to fetch the aggregate list SQL.
	 */
	private static String PG_AGGREGATE_LIST_QID = "PG_AGGREGATE_LIST";

	private List<PgAggregateArgument> getParams(MetadataDataset ds, PgAggregate parent) throws SQLException {
		List<String> paramTypes = new ArrayList<String>();
		Array argTypes = (Array)ds.get("argtypes");
		if(argTypes != null){
			// Each row of a JDBC Array's result set holds one element, read here from its value
			// column in array order.
			try(ResultSet resultSet = argTypes.getResultSet();){
				while(resultSet.next())
					paramTypes.add(resultSet.getString("value"));
			}
		}
		String[] pt = paramTypes.toArray(new String[]{});
		// argorder is read only when there is at least one type; with no types an empty order
		// array is used.
		Integer[] pos = pt.length > 0 ? (Integer[]) ((Array)ds.get("argorder")).getArray() : new Integer[0];
		String[] paramNames = ds.getStringArray("proargnames");
		String[] paramModes  = ds.getStringArray("proargmodes");
		// Without modes the count is pronargs. With modes it is the number of entries before the
		// first "t" mode, e.g. modes {i, i, t} give 2.
		int viewParamSize =paramModes.length==0? ds.getInt("pronargs"):getParamSize(paramModes);
		return loadParameters( parent,  paramNames,  pt,  paramModes,  viewParamSize,  pos,ds);
	}

	private final List<PgAggregateArgument> loadParameters(final PgAggregate parent, String[] paramNames,String[] paramTypes, String[] paramModes,
			int count,Integer[] pos, MetadataDataset ds) {
		List<PgAggregateArgument> parameters=new ArrayList<>();
		if (paramTypes != null) {
			// pos needs at least count entries, and each entry must be a valid index into
			// paramTypes.
			for (int i = 0; i < count; i++) {

				// The type, name and mode are all taken by this index.
				int index=pos[i];

				PgAggregateArgument parameter = new PgAggregateArgument(
						parent, getArgumentName(paramNames, index),
						getArgumentMode(paramModes, index),
						new String(paramTypes[index]),new RoutineArgumentDataTypeMetadata(0L, 0L, new ArrayList<>()));
				// Positions are 1-based, so index 0 becomes position 1; these are the positions
				// later compared with parameter_args.
				parameter.setPosition(index + 1);
				parameters.add(parameter);
			}
		}
		return parameters;
	}

	private String getArgumentName(String[] paramNames, int i) {
		// Yields null when the names array is shorter than the index.
		return paramNames.length > i ? new String(paramNames[i]) : null;
	}

	private RoutineArgument.ArgumentMode getArgumentMode(String[] paramModes, int i) {
		if (paramModes.length > i) {
			// Codes i, o and b map to IN, OUT and IN_OUT. Any other code, including "t", and any
			// missing entry give UNKNOWN.
			switch (paramModes[i]) {
			case "i":
				return RoutineArgument.ArgumentMode.IN;
			case "o":
				return RoutineArgument.ArgumentMode.OUT;
			case "b":
				return RoutineArgument.ArgumentMode.IN_OUT;
			default:
				return RoutineArgument.ArgumentMode.UNKNOWN;
			}
		}
		return RoutineArgument.ArgumentMode.UNKNOWN;
	}

	/**
	 * Returns the index of the first "t" mode, or the full length when none is present.
	 */
	private int getParamSize(String[] paramModes) {
		for (int i = 0; i < paramModes.length; i++) {
			if ("t".equals(paramModes[i])) {
				return i;
			}
		}
		return paramModes.length;
	}

	@Override
	protected void loadFromMetadataDataset(IDboCollection<PgAggregate> parent, MetadataDataset ds, ProgressWatcher watcher) throws InterruptedException {

		while (ds.next()) {

			// May throw InterruptedException, which ends loading at the current row.
			watcher.checkProgress();

			String aggregateName = LoaderHelper.getString(ds, "proname");
			Long parameterArgs =LoaderHelper.getLong(ds, "parameter_args");
			String ownerName= LoaderHelper.getString(ds, "owner");

			PgAggregate aggregate= new PgAggregate(parent.getParent(), parent.getDbStructDef(), aggregateName,ds.getLong("oid"));

				List<PgAggregateArgument> params = new ArrayList<>();
				try {
					params.addAll(getParams(ds,aggregate));
				} catch (SQLException e) {
					Logger.getLogger(getClass()).error(e);
                }

				aggregate.setOutParamType(ds.get("return_type").toString());
				// A missing owner is stored as an empty string.
				aggregate.setOwnerUserName(ownerName == null ? "" : ownerName);
				// Boolean.valueOf is true only for the text "true", ignoring case; any other text
				// or null gives false.
				aggregate.setReturnsSet(Boolean.valueOf(ds.getString("ret_set")));


				// Arguments must be in the routine argument set before updateParameters runs,
				// since it walks that set.
				params.forEach(p-> aggregate.getRoutineArguments().add(p));

			PgAggregateLoaderCommons.updateParameters(aggregate.getRoutineArguments(), parameterArgs);
			parent.put(aggregate);
		}

	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<PgAggregate> parent, IExecutorPool executor,
			ProgressWatcher progressWatcher) throws InterruptedException {
		// The parent's parent name is bound as the single query parameter, and the fetch runs at
		// background loading priority.
		return executor.fetchMetadata(
				new Executable(PgQueryLibrary.query(PG_AGGREGATE_LIST_QID), new Object[]{parent.getParent().getName()}),
				ExecutorOperationPriority.BACKGROUD_LOADING,
				progressWatcher);
	}

}
