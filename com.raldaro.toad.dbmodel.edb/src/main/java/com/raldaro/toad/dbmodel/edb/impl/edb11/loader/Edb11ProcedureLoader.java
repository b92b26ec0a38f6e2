/*
 * Loads procedures by delegating to WrappedLoader, a Postgre94RoutineLoader subclass that takes
 * its SQL from EdbDbModelQueryLibrary under "EDB_PROCEDURE_11" and builds a PostgreProcedure for
 * each routine the base loader reads. For each one, getRoutine reads six columns from the current
 * result row and attaches one extension per column: execution cost, window flag, behavior,
 * leakproof, strict and result rows. loadObjects passes this loader's names filter to the wrapped
 * loader and then lets it populate the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb11.loader;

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

public class Edb11ProcedureLoader
    extends EdbContainedDboLoader<IPostgreProcedure>
{
    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * Private and final because it exists only to back the wrappedLoader field; it overrides the
     * query id, the query source and the object factory of Postgre94RoutineLoader.
     */
    private final class WrappedLoader
        extends Postgre94RoutineLoader<IPostgreProcedure>
    {
        private static final long serialVersionUID = 7220990853235886079L;

        protected String getQueryId()
        {
            return "EDB_PROCEDURE_11";
        }

        /**
         * Receives the name, container, oid and parameters already resolved by the base loader,
         * plus the dataset holding the routine's row. It returns the procedure with all six
         * extensions added in the order shown.
         */
        protected PostgreRoutine getRoutine(String name, IContainer container, String oid,
                                            SortedSet<IPostgreRoutineParameter> parameters,
                                            MetadataDataset info)
            throws SQLException
        {
            PostgreProcedure procedure = new PostgreProcedure(name, container, oid, parameters);
            {
                // Each extension sits in its own block so the local name extension can be reused;
                // procost is read as an integer.
                PostgreExecutionCostRoutineExtension extension =
                    new PostgreExecutionCostRoutineExtension(LoaderHelper.getInteger(info, "procost"));
                procedure.addExtension(extension);
            }

            {
                // The window flag is read as a boolean from proiswindow, with "true" passed as the
                // third argument to LoaderHelper.getBoolean.
                PostgreWindowRoutineExtension extension =
                    new PostgreWindowRoutineExtension(LoaderHelper.getBoolean(info, "proiswindow", "true"));
                procedure.addExtension(extension);
            }

            {
                // The cast goes through Object so the compiler accepts it whatever type getEnum
                // declares; if the value is not a Behavior, it fails at run time with a
                // ClassCastException. Unlike the other columns, this one is read under the plain
                // name behavior.
                Behavior behavior =
                    (Behavior) (Object) LoaderHelper.getEnum(info, "behavior",       //$NON-NLS-1$
                        Behavior.class,
                        Behavior.BehaviorEnum.class);
                PostgreBehaviorRoutineExtension extension =
                    new PostgreBehaviorRoutineExtension(behavior);
                procedure.addExtension(extension);
            }

            {
                // The leakproof and strict flags use the same boolean read as the window flag.
                PostgreLeakproofRoutineExtension extension =
                    new PostgreLeakproofRoutineExtension(LoaderHelper.getBoolean(info, "proleakproof", "true"));
                procedure.addExtension(extension);
            }

            {
                PostgreStrictRoutineExtension extension =
                    new PostgreStrictRoutineExtension(LoaderHelper.getBoolean(info, "proisstrict", "true"));
                procedure.addExtension(extension);
            }

            {
                // prorows is read as an integer, like procost.
                PostgreResultRowsRoutineExtension extension =
                    new PostgreResultRowsRoutineExtension(LoaderHelper.getInteger(info, "prorows"));
                procedure.addExtension(extension);
            }

            return procedure;
        }

        /**
         * The query text comes from the shared library singleton keyed by id; the connector is
         * ignored.
         */
        protected String getQuery(String id, IConnector connector)
        {
            EdbDbModelQueryLibrary lib = EdbDbModelQueryLibrary.getInstance();
            return lib.getQuery(id);
        }
    }

    /**
     * The field is declared as the base type; each Edb11ProcedureLoader gets its own
     * WrappedLoader.
     */
    Postgre94RoutineLoader<IPostgreProcedure> wrappedLoader = new WrappedLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreProcedure> objects2load)
        throws Exception
    {
        // The filter is handed over before loading so that it is in place when the wrapped loader
        // runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }
}
