/*
 * Supplies the MariaDB 10.1 model with its loaders by overriding each factory method of
 * MariaLoaderProvider: contained objects such as tables, routines, triggers, columns, indexes,
 * partitions, views, constraints and events, plus containers, users and the privilege kinds. Every
 * override builds a new loader on each call, so no loader state carries over between calls. The
 * timestamps loader is the one method that returns nothing and throws instead. Several of the
 * returned loaders do no querying of their own and hand the collection to a MySQL 5.5 or 5.6
 * loader.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.MariaLoaderProvider;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ColumnLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ConstraintLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ContainerLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101EventLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101FunctionLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101IndexLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101PartitionLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ProcedureLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101TableLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101TriggerLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101UserLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ViewLoader;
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
 * The MariaDB10.1 loader provider, which contains of all DBO loaders used for loading
 * model.
 */
public class Maria101LoaderProvider extends MariaLoaderProvider {

    /**
     * Tables are filled into a ContainedDbCollection by Maria101TableLoader, a
     * MariaContainedDboLoader like the other object loaders below.
     */
    @Override
    protected MariaContainedDboLoader<IMySqlTable> getTableLoader() {
        return new Maria101TableLoader();
    }

    /**
     * Functions and procedures share the IMySqlRoutine type but come from separate loaders, each
     * wrapping its own MySQL 5.6 counterpart and passing its names filter on.
     */
    @Override
    protected MariaContainedDboLoader<IMySqlRoutine> getFunctionLoader() {
        return new Maria101FunctionLoader();
    }

    @Override
    protected MariaContainedDboLoader<IMySqlRoutine> getProcedureLoader() {
        return new Maria101ProcedureLoader();
    }

    @Override
    protected MariaContainedDboLoader<IMySqlTrigger> getTriggerLoader() {
        return new Maria101TriggerLoader();
    }

    /**
     * The returned loader gives the whole collection to a MySQL 5.6 column loader, so column
     * metadata is read the same way as for that loader.
     */
    @Override
    protected MariaContainedDboLoader<IMySqlColumn> getColumnsLoader() {
        return new Maria101ColumnLoader();
    }

    /**
     * Indexes are loaded by a MySQL 5.6 index loader that is given this loader's names filter
     * first.
     */
    @Override
    protected MariaContainedDboLoader<IMySqlIndex> getIndexLoader() {
        return new Maria101IndexLoader();
    }

    /**
     * Partitions are loaded by a MySQL 5.5 partition loader, called directly with the collection.
     */
    @Override
    protected MariaContainedDboLoader<IMySqlPartition> getTablePartitioningLoader() {
        return new Maria101PartitionLoader();
    }

    @Override
    protected MariaContainedDboLoader<IMySqlView> getViewLoader() {
        return new Maria101ViewLoader();
    }

    /**
     * Constraints are loaded by a MySQL 5.5 constraint loader, called directly with the
     * collection.
     */
    @Override
    protected MariaContainedDboLoader<IMySqlConstraint> getConstraintLoader() {
        return new Maria101ConstraintLoader();
    }

    /**
     * Events are loaded by a MySQL 5.6 event loader that is given this loader's names filter
     * first.
     */
    @Override
    protected MariaContainedDboLoader<IMySqlEvent> getEventLoader() {
        return new Maria101EventLoader();
    }

    /**
     * Always throws UnsupportedOperationException, so any caller asking this provider for object
     * timestamps has to avoid the call or catch the exception.
     */
    @Override
    public MariaContainedDboLoader<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestampsLoader() {
        throw new UnsupportedOperationException("Not implemented for MariaDB");
    }

    /**
     * The container loader builds Maria101Container objects, whose getDbModel returns the 10.1
     * model type.
     */
    @Override
    protected AbstractMariaDbLoader<IMariaContainer> getContainerLoader() {
        return new Maria101ContainerLoader();
    }

    /**
     * Users and privileges use AbstractMariaDbLoader: their loaders fill a DbCollection taken from
     * the whole model rather than a ContainedDbCollection.
     */
    @Override
    protected AbstractMariaDbLoader<IMariaUser> getUserLoader() {
        return new Maria101UserLoader();
    }

    @Override
    protected AbstractMariaDbLoader<IMariaUserPrivilege> getUserPrivilegeLoader() {
        return new Maria101UserPrivilegeLoader();
    }

    /**
     * Database privileges yield one entry per privilege flag that is set in a result row.
     */
    @Override
    protected AbstractMariaDbLoader<IMariaDbPrivilege> getDbPrivilegeLoader() {
        return new Maria101DbPrivilegeLoader();
    }

    @Override
    protected AbstractMariaDbLoader<IMariaTablePrivilege> getTablePrivilegeLoader() {
        return new Maria101TablePrivilegeLoader();
    }

    /**
     * Column privileges yield one entry per recognised name in a row's comma-separated privilege
     * list.
     */
    @Override
    protected AbstractMariaDbLoader<IMariaColumnPrivilege> getColumnPrivilegeLoader() {
        return new Maria101ColumnPrivilegeLoader();
    }

    @Override
    protected AbstractMariaDbLoader<IMariaRoutinePrivilege> getRoutinePrivilegeLoader() {
        return new Maria101RoutinePrivilegeLoader();
    }

    /**
     * Proxy privileges yield exactly one entry per result row.
     */
    @Override
    protected AbstractMariaDbLoader<IMariaProxyPrivilege> getProxyPrivilegeLoader() {
        return new Maria101ProxyPrivilegeLoader();
    }

}
