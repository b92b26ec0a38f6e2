/*
 * Loads Redshift stored procedures for a parent object and turns the result rows into procedure
 * objects with their arguments. getMetadataDataset runs a library query at background-loading
 * priority. loadFromMetadataDataset then walks the rows. It groups them by oid, maps the in_out
 * text to an argument mode and builds each argument's type metadata, position and length. The
 * collection receives procedures only once the dataset is exhausted.
 */
package com.raldaro.toad.redshift.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.PgProcedure;
import com.raldaro.toad.postgre.model.PgRoutineArgument;
import com.raldaro.toad.redshift.core.ql.RedshiftQueryLibrary;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RedshiftProcedureListLoader extends ManagedSqlDboListLoader<IPgProcedure> {

	protected void loadFromMetadataDataset(IDboCollection<IPgProcedure> dboCollection, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
		// Rows are grouped by oid, so a procedure spanning several rows is created once and
		// collects one argument per row.
		Map<Long, IPgProcedure> procedureMap = new HashMap<>();
		while (dataset.next()) {
			// Checked once per row, so a long listing can be stopped between rows.
			watcher.checkProgress();
			Long oid = dataset.getLong("oid");
			IPgProcedure procedure = procedureMap.get(oid);
			if (procedure == null) {
				// The name comes from the first row seen for this oid; later rows with the same
				// oid only add arguments.
				procedure = new PgProcedure(dboCollection.getParent(),dboCollection.getDbStructDef(), dataset.getString("procedure_name"),dataset.getLong("oid"));
				procedureMap.put(oid, procedure);
			}

			// Matching is exact and case-sensitive, so "in" or "In Out" leaves the mode UNKNOWN.
			RoutineArgument.ArgumentMode mode = RoutineArgument.ArgumentMode.UNKNOWN;
			String inout = dataset.getString("in_out");
			if (inout != null) {
				if ("IN".equals(inout))
					mode = RoutineArgument.ArgumentMode.IN;
				else if ("OUT".equals(inout))
					mode = RoutineArgument.ArgumentMode.OUT;
				else if ("INOUT".equals(inout))
					mode = RoutineArgument.ArgumentMode.IN_OUT;
			}

			String argument_type = dataset.getString("argument_type");
			String argument_Name = dataset.getString("argument_name");
			// A row with no name, no known mode and no type still creates the procedure, but adds
			// no argument to it.
			if (Str.isEmpty(argument_Name) && mode == RoutineArgument.ArgumentMode.UNKNOWN && Str.isEmpty(argument_type))
				continue;
			// Scale and precision stay null when their columns are null; otherwise the int is
			// widened, e.g. data_scale 2 becomes 2L.
			RoutineArgument argument = (RoutineArgument) new PgRoutineArgument((ISqlRoutine) procedure, argument_Name, mode, argument_type,
					new RoutineArgumentDataTypeMetadata((dataset.get("data_scale") == null) ? null : new Long(dataset.getInt("data_scale")),
							(dataset.get("data_precision") == null) ? null : new Long(dataset.getInt("data_precision")), new ArrayList<>()));
			argument.setPosition(dataset.getInt("position"));
			// The length is parsed from the value's string form, so a numeric column of any Java
			// type works, while a non-numeric string throws NumberFormatException.
			argument.setLength(dataset.get("data_length") == null ? null : new Long(dataset.get("data_length").toString()));
			// Overloads are not told apart here; same-named procedures with different oids stay
			// separate objects, each with overload "1".
			argument.setOverload("1");
			// Arguments are appended in row order; the list order follows the query's ordering,
			// not the position field.
			procedure.getRoutineArguments().add(argument);
		}
		// Procedures are put into the collection only after all rows are read, in the map's
		// iteration order.
		procedureMap.values().forEach(dboCollection::put);
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IPgProcedure> dboCollection, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
		// The parent name is bound as the query's parameter.
		return pool.fetchMetadata(
				new Executable(RedshiftQueryLibrary.query("REDSHIFT_PROCEDURE_LIST"), new Object[] { dboCollection.getParent().getName() }),
				ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}
}
