/*
 * Maps each supported database object type to the loader that reads objects of that kind for a
 * MariaDB container. getLoader is the single entry point. It switches on the requested type and
 * delegates to one of the protected abstract factory methods, so a concrete subclass decides how
 * each loader is built or reused. Types outside the switch raise UnsupportedOperationException
 * instead of returning null, so a caller receives either a loader or an exception.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Date;

/**
 * Provides {@link DboLoader}'s for loading objects of certain {@link IMariaContainer}
 */
public abstract class MariaLoaderProvider implements ILoaderProvider {

    /**
     * Each call invokes the matching factory method again, so whether a fresh or a shared loader
     * comes back depends on the subclass.
     */
    @Override
    public DboLoader<?,?> getLoader(DatabaseObjectType dboType )
    {
        // A null type makes this enum switch throw NullPointerException before any case is
        // reached.
        switch(dboType)
        {
            case COLUMN:        return getColumnsLoader();
            case CONSTRAINT:    return getConstraintLoader();
            case CONTAINER:     return getContainerLoader();
            case EVENT:         return getEventLoader();
            // FUNCTION and PROCEDURE both produce loaders of IMySqlRoutine objects, but through
            // separate factory methods, so a subclass can handle the two routine kinds
            // differently.
            case FUNCTION:      return getFunctionLoader();
            case INDEX:         return getIndexLoader();
            case PROCEDURE:     return getProcedureLoader();
            case TABLE:         return getTableLoader();
            case TABLE_PARTITION: return getTablePartitioningLoader();
            // TIMESTAMP does not load a model object; its loader yields triples, as declared by
            // getTimestampsLoader.
            case TIMESTAMP:     return getTimestampsLoader();
            case TRIGGER:       return getTriggerLoader();
            case USER:          return getUserLoader();
            case VIEW:          return getViewLoader();
            case USER_PRIVILEGE: return getUserPrivilegeLoader();
            case DB_PRIVILEGE: return getDbPrivilegeLoader();
            case TABLE_PRIVILEGE: return getTablePrivilegeLoader();
            case COLUMN_PRIVILEGE: return getColumnPrivilegeLoader();
            case ROUTINE_PRIVILEGE: return getRoutinePrivilegeLoader();
            case PROXY_PRIVILEGE: return getProxyPrivilegeLoader();

            // Any enum constant without a case above lands here. Supporting a new type for MariaDB
            // therefore needs both a case in this switch and a factory method below.
            default: throw new UnsupportedOperationException("Not implemented for MariaDB");
        }
    }

    /**
     * The six privilege factories, together with the container and user factories, return
     * AbstractMariaDbLoader. Both this type and MariaContainedDboLoader must be assignable to
     * DboLoader for getLoader to compile.
     */
    protected abstract AbstractMariaDbLoader<IMariaUserPrivilege> getUserPrivilegeLoader();

    protected abstract AbstractMariaDbLoader<IMariaDbPrivilege> getDbPrivilegeLoader();

    protected abstract AbstractMariaDbLoader<IMariaTablePrivilege> getTablePrivilegeLoader();

    protected abstract AbstractMariaDbLoader<IMariaColumnPrivilege> getColumnPrivilegeLoader();

    protected abstract AbstractMariaDbLoader<IMariaRoutinePrivilege> getRoutinePrivilegeLoader();

    protected abstract AbstractMariaDbLoader<IMariaProxyPrivilege> getProxyPrivilegeLoader();

    protected abstract AbstractMariaDbLoader<IMariaContainer> getContainerLoader();

    protected abstract AbstractMariaDbLoader<IMariaUser> getUserLoader();

    /**
     * The table and all later factories return MariaContainedDboLoader, parameterised with the
     * shared MySQL model interfaces rather than Maria-specific ones.
     */
    protected abstract MariaContainedDboLoader<IMySqlTable> getTableLoader();

    protected abstract MariaContainedDboLoader<IMySqlIndex> getIndexLoader();

    protected abstract MariaContainedDboLoader<IMySqlPartition> getTablePartitioningLoader();

    protected abstract MariaContainedDboLoader<IMySqlConstraint> getConstraintLoader();

    protected abstract MariaContainedDboLoader<IMySqlTrigger> getTriggerLoader();

    protected abstract MariaContainedDboLoader<IMySqlColumn> getColumnsLoader();

    protected abstract MariaContainedDboLoader<IMySqlEvent> getEventLoader();

    protected abstract MariaContainedDboLoader<IMySqlRoutine> getProcedureLoader();

    protected abstract MariaContainedDboLoader<IMySqlView> getViewLoader();

    protected abstract MariaContainedDboLoader<IMySqlRoutine> getFunctionLoader();

    /**
     * Each triple holds a DatabaseObjectType, a String and a Date, in that order.
     */
    protected abstract MariaContainedDboLoader<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestampsLoader();
}
