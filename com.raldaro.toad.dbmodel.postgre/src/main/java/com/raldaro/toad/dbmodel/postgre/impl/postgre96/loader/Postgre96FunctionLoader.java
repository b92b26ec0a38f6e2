/*
 * Loads functions with the inherited Postgre94FunctionLoader logic but under its own query id, and
 * attaches a parallel extension to each routine built from a dataset row.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94FunctionLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre96FunctionLoader extends Postgre94FunctionLoader {
    /**
     * Instance field rather than static; getQueryId returns it in place of the parent's id.
     */
    private final String QUERY_ID = "FUNCTION_ALL_QUERY_96";
    private static final long serialVersionUID = -6516758083204498294L;

    @Override
    protected IPostgreFunction getRoutine(MetadataDataset dataset, IContainer container) throws SQLException {
        // The parent builds the routine from the row; the cast assumes a PostgreFunction and
        // throws ClassCastException otherwise. The parallel value then comes from that same row's
        // "parallel" column.
        final PostgreFunction routine = (PostgreFunction) super.getRoutine(dataset, container);
        routine.addExtension(new PostgreParallelRoutineExtension(LoaderHelper.getEnum(
                dataset, "parallel", Parallel.class, Parallel.ParallelEnum.class)));
        return routine;
    }

    @Override
    protected String getQueryId() {
        return QUERY_ID;
    }
}
