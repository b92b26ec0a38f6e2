/*
 * Loads EDB 9.6 procedures through the PostgreSQL 9.4 routine loader by overriding three hooks.
 * The query id selects the EDB 9.6 procedure query, and the SQL text for it comes from the EDB
 * query library whatever the connector. Each row becomes a procedure carrying cost, window,
 * behavior, leakproof, strict and result-row extensions. getRoutine receives the name, container,
 * source and sorted parameters together with the dataset positioned on the current row.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbQueryIds;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreBehaviorRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreExecutionCostRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLeakproofRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreResultRowsRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreStrictRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreWindowRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94RoutineLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.SortedSet;

/**
 * Loads the EDB 9.6 procedures with the routine loader, running the EDB procedure query and
 * building procedures with the same extensions as the EDB 10 procedure loader.
 */
public class Edb96ProcedureLoader extends Postgre94RoutineLoader<IPostgreProcedure> {

    private static final long serialVersionUID = 4962410728453262470L;

    @Override
    protected String getQueryId() {
        // This id selects the EDB 9.6 procedure text from the EDB query library.
        return EdbQueryIds.EDB_PROCEDURE_96;
    }

    @Override
    protected String getQuery(String queryId, IConnector connector) {
        // The connector is not consulted, so the query text for an id is the same for every
        // connection.
        return EdbDbModelQueryLibrary.getInstance().getQuery(queryId);
    }

    @Override
    protected PostgreRoutine getRoutine(String name, IContainer container, String source,
            SortedSet<IPostgreRoutineParameter> parameters, MetadataDataset ds) {
        PostgreProcedure procedure = new PostgreProcedure(name, container, source, parameters);
        // Every extension is read from the dataset's current row, so each procedure reflects only
        // its own row; cost and result rows come from the procost and prorows columns as integers.
        procedure.addExtension(new PostgreExecutionCostRoutineExtension(LoaderHelper.getInteger(ds, "procost")));
        procedure.addExtension(new PostgreWindowRoutineExtension(LoaderHelper.getBoolean(ds, "proiswindow", "true")));
        procedure.addExtension(new PostgreBehaviorRoutineExtension(LoaderHelper.getEnum(ds, "behavior", Behavior.class, Behavior.BehaviorEnum.class)));
        procedure.addExtension(new PostgreLeakproofRoutineExtension(LoaderHelper.getBoolean(ds, "proleakproof", "true")));
        procedure.addExtension(new PostgreStrictRoutineExtension(LoaderHelper.getBoolean(ds, "proisstrict", "true")));
        procedure.addExtension(new PostgreResultRowsRoutineExtension(LoaderHelper.getInteger(ds, "prorows")));
        return procedure;
    }
}
