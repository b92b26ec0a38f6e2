/*
 * Loads procedures through a private Postgre94RoutineLoader subclass that takes its query text,
 * under the id "EDB_PROCEDURE_10", from EdbDbModelQueryLibrary. It builds routines as
 * PostgreProcedure objects that carry six extensions read from the dataset: execution cost, window
 * flag, behavior, leakproof, strict and result rows. The outer loadObjects adds this loader's
 * names filter to that subclass and then has it fill the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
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

import java.sql.SQLException;
import java.util.SortedSet;

public class Edb10ProcedureLoader extends EdbContainedDboLoader<IPostgreProcedure> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The field is typed as the base Postgre94RoutineLoader but holds the EDB-specific
     * WrappedLoader.
     */
    Postgre94RoutineLoader<IPostgreProcedure> wrappedLoader = new WrappedLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreProcedure> dbCollection) throws Exception {
        // The filter is added before the load so the subclass already holds it when it queries.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

    /**
     * A non-static inner class that overrides three hooks of the base loader: the query id, the
     * query text and how each routine is built.
     */
    private final class WrappedLoader extends Postgre94RoutineLoader<IPostgreProcedure> {

        private static final long serialVersionUID = 7220990853235886079L;

        protected String getQueryId() {
            return "EDB_PROCEDURE_10";
        }

        /**
         * Builds the procedure from oid, container, name and parameters, then reads each extension
         * from ds by column name. It declares SQLException so that read failures reach the caller.
         */
        protected PostgreRoutine getRoutine(String oid, IContainer container, String name,
                SortedSet<IPostgreRoutineParameter> paramCollection, MetadataDataset ds) throws SQLException {
            PostgreProcedure procedure = new PostgreProcedure(oid, container, name, paramCollection);

            procedure.addExtension(
                    new PostgreExecutionCostRoutineExtension(LoaderHelper.getInteger(ds, "procost")));

            // The window, leakproof and strict flags are each read with LoaderHelper.getBoolean
            // and the literal "true" as the third argument.
            procedure.addExtension(
                    new PostgreWindowRoutineExtension(LoaderHelper.getBoolean(ds, "proiswindow", "true")));

            // The behavior column is turned into a Behavior through LoaderHelper.getEnum, which
            // receives both Behavior and its nested BehaviorEnum class.
            procedure.addExtension(new PostgreBehaviorRoutineExtension(LoaderHelper
                    .getEnum(ds, "behavior", Behavior.class, Behavior.BehaviorEnum.class)));

            procedure.addExtension(
                    new PostgreLeakproofRoutineExtension(LoaderHelper.getBoolean(ds, "proleakproof", "true")));

            procedure.addExtension(
                    new PostgreStrictRoutineExtension(LoaderHelper.getBoolean(ds, "proisstrict", "true")));

            // prorows, like procost above, is read with LoaderHelper.getInteger.
            procedure.addExtension(new PostgreResultRowsRoutineExtension(LoaderHelper.getInteger(ds, "prorows")));

            return procedure;
        }

        /**
         * The connector is not used, and the text comes only from the EDB query library by id.
         */
        protected String getQuery(String queryId, IConnector connector) {
            return EdbDbModelQueryLibrary.getInstance().getQuery(queryId);
        }

    }

}
