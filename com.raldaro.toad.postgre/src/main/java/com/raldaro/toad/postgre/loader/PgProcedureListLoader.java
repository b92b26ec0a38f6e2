/*
 * Lists the procedures of a schema from a query that returns one row per argument. Rows are
 * grouped by oid in a map so that each procedure is created once, with its name and owner taken
 * from its first row. Each later row adds a PgRoutineArgument. A row with no name, no mode and no
 * type adds no argument, so a procedure without arguments still appears. Procedures reach the
 * collection only after every row has been read.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgument.ArgumentMode;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.PgProcedure;
import com.raldaro.toad.postgre.model.PgRoutineArgument;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PgProcedureListLoader extends ManagedSqlDboListLoader<IPgProcedure> {
    private static String PG_PROCEDURE_LIST_QID = "PG_PROCEDURE_LIST";

    @Override
    protected void loadFromMetadataDataset( //
            final IDboCollection<IPgProcedure> models, //
            final MetadataDataset data,
            final ProgressWatcher progress) throws InterruptedException {

        // Procedures are keyed by oid. Rows for one procedure need not be adjacent, but the
        // HashMap does not keep the row order when procedures are put.
        Map<Long, IPgProcedure> procedures = new HashMap<Long, IPgProcedure>();

        while (data.next()) {
            progress.checkProgress();

            IPgProcedure proc = null;

            Long oid = data.getLong("oid");

            proc = procedures.get(oid);

            // This is the first row seen for this oid, so the procedure is created and registered
            // before its argument is added.
            if (proc == null) {
                proc = new PgProcedure( //
                        models.getParent(), //
                        models.getDbStructDef(), //
                        data.getString("procedure_name"), //
                        data.getLong("oid"));

                procedures.put(oid,proc);

                // A null owner is stored as an empty string.
                String field = data.getString("procedure_owner");

                ((PgProcedure)proc).setOwnerUserName(field == null? "" : field);

            }

            // The mode match is case-sensitive: "in", "VARIADIC" or a null in_out leave UNKNOWN.
            ArgumentMode argMode = ArgumentMode.UNKNOWN;
            String inOut = data.getString("in_out");

            if (inOut != null) {
                if ("IN".equals(inOut)) {
                    argMode = ArgumentMode.IN;
                } else if ("OUT".equals(inOut)) {
                    argMode = ArgumentMode.OUT;
                } else if ("INOUT".equals(inOut)) {
                    argMode = ArgumentMode.IN_OUT;
                }
            }

            String typeName = data.getString("argument_type");

            String argumentName = data.getString("argument_name");
            // For example, a row with a null name, a null in_out and an empty type is skipped,
            // while its procedure has already been created above.
            if (Str.isEmpty(argumentName) && argMode == ArgumentMode.UNKNOWN && Str.isEmpty(typeName))  {
                continue;
            }

            // Scale and precision stay null when the column is null; otherwise the int is widened
            // to Long. Each argument gets its own empty list.
            RoutineArgument arg = new PgRoutineArgument( //
                    proc, //
                    argumentName, //
                    argMode, //
                    typeName, //
                    new RoutineArgumentDataTypeMetadata( //
                            data.get("data_scale") == null? null:new Long(data.getInt("data_scale")), //
                            data.get("data_precision") == null? null:new Long(data.getInt("data_precision")),  //
                            new ArrayList<String>()) //
                    );

            arg.setPosition(data.getInt("position"));
            // data_length is parsed from its toString, so both numeric and text values work;
            // non-numeric text throws NumberFormatException.
            arg.setLength(data.get("data_length") == null? null:new Long(data.get("data_length").toString()));
            // Every argument gets overload "1", so overloaded procedures are not numbered apart.
            arg.setOverload("1");

            proc.getRoutineArguments().add(arg);
        }

        // Because models are filled only here, a loop that exits by exception puts no procedures
        // at all.
        procedures.values().forEach(models::put);

    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<IPgProcedure> models, final IExecutorPool exec, final ProgressWatcher watcher)
            throws InterruptedException {

        // the schema name is placed inside a quoted SQL literal, so single quotes are doubled
        String schemaName = models.getParent().getName();
        // The query text must contain a format placeholder for the schema name, and any other
        // percent sign in it must be escaped for String.format.
        return exec.fetchMetadata( //
                new Executable( //
                        String.format(PgQueryLibrary.query(PG_PROCEDURE_LIST_QID), //
                                schemaName == null ? null : schemaName.replace("'", "''"))), //
                        ExecutorOperationPriority.BACKGROUD_LOADING, //
                        watcher);
    }
}
