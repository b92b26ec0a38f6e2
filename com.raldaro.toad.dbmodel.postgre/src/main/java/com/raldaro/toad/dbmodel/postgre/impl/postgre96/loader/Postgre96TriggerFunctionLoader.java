/*
 * Loads trigger functions by handing the work to an anonymous subclass of the 9.4 trigger function
 * loader. That subclass reports its own query id and attaches a parallel extension to every
 * routine it builds. loadObjects first passes this loader's names filter to the inner loader, then
 * lets the inner loader fill the collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TriggerFunctionLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre96TriggerFunctionLoader extends PostgreContainedDboLoader<IPostgreFunction> {
    private final String QUERY_ID = "TRIGGER_FUNCTION_ALL_QUERY_96";
    private static final long serialVersionUID = -2063362094082030426L;

    Postgre94TriggerFunctionLoader wrappedLoader = new Postgre94TriggerFunctionLoader() {

        private static final long serialVersionUID = -6516758083204498294L;

        @Override
        protected IPostgreFunction getRoutine(MetadataDataset mds, IContainer parent) throws SQLException {
            // The cast assumes the 9.4 loader builds PostgreFunction instances; any other
            // IPostgreFunction would throw ClassCastException here.
            PostgreFunction routine = (PostgreFunction) super.getRoutine(mds, parent);
            // The value is read as an enum from the "parallel" column of the current row of the
            // dataset returned by the query named by QUERY_ID.
            routine.addExtension(new PostgreParallelRoutineExtension(LoaderHelper.getEnum(mds, "parallel", Parallel.class, Parallel.ParallelEnum.class)));
            return routine;
        }

        @Override
        protected String getQueryId() {
            return QUERY_ID;
        }
    };

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreFunction> table) throws CommandExecutionException, SQLException {
        // The wrapped loader runs the query, so it needs the filter. The filter is added again on
        // every call.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(table);
    }
}
