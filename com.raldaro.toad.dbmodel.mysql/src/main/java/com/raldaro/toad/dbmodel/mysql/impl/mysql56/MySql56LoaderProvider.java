/*
 * Supplies the loaders used to read a MySQL 5.6 schema by overriding the factory methods of
 * MySql55LoaderProvider. Objects held inside a database (tables, routines, triggers, columns,
 * indexes, partitions, views, constraints and events) come from MySqlContainedDboLoader
 * subclasses. Databases, users and the privilege kinds come from AbstractMySqlDbLoader subclasses.
 * Most getters return a 5.6-specific loader, but partitions and constraints reuse the 5.5 loaders
 * and timestamp loading is rejected. Each getter creates a new loader per call, so no loader
 * instance is shared between callers.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ConstraintLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55LoaderProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55PartitionLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ColumnLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ContainerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56EventLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56FunctionLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56IndexLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ProcedureLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TableLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TriggerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56UserLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ViewLoader;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Date;

public class MySql56LoaderProvider extends MySql55LoaderProvider {

    /**
     * Returns a fresh instance on every call. Callers that need the same loader twice must keep
     * the reference themselves.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlTable> getTableLoader() {
        return new MySql56TableLoader();
    }

    /**
     * Functions and procedures share the IMySqlRoutine result type but come from separate loaders,
     * so each routine kind is read by its own loader.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlRoutine> getFunctionLoader() {
        return new MySql56FunctionLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlRoutine> getProcedureLoader() {
        return new MySql56ProcedureLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlTrigger> getTriggerLoader() {
        return new MySql56TriggerLoader();
    }

    /**
     * Columns get a 5.6 loader of their own, separate from the table loader, so table and column
     * data are read by different loader classes.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlColumn> getColumnsLoader() {
        return new MySql56ColumnLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlIndex> getIndexLoader() {
        return new MySql56IndexLoader();
    }

    /**
     * No 5.6-specific partition loader is used; 5.6 partitions are read with
     * MySql55PartitionLoader.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlPartition> getTablePartitioningLoader() {
        return new MySql55PartitionLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlView> getViewLoader() {
        return new MySql56ViewLoader();
    }

    /**
     * Constraints likewise reuse MySql55ConstraintLoader for 5.6.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlConstraint> getConstraintLoader() {
        return new MySql55ConstraintLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlEvent> getEventLoader() {
        return new MySql56EventLoader();
    }

    /**
     * Unlike the other getters, this one is public and never returns a loader. Any call throws
     * UnsupportedOperationException, so callers must not request modification timestamps for MySQL
     * models.
     */
    @Override
    public MySqlContainedDboLoader<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestampsLoader() {
        throw new UnsupportedOperationException("Not implemented for MySql");
    }

    /**
     * The container, user and privilege loaders are typed as AbstractMySqlDbLoader rather than
     * MySqlContainedDboLoader.
     */
    @Override
    protected AbstractMySqlDbLoader<IMySqlContainer> getContainerLoader() {
        return new MySql56ContainerLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlUser> getUserLoader() {
        return new MySql56UserLoader();
    }

    /**
     * The six privilege loaders follow the privilege models: user-wide, database, table, column,
     * routine and proxy, each yielding its matching IMySql privilege type.
     */
    @Override
    protected AbstractMySqlDbLoader<IMySqlUserPrivilege> getUserPrivilegeLoader() {
        return new MySql56UserPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlDbPrivilege> getDbPrivilegeLoader() {
        return new MySql56DbPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlTablePrivilege> getTablePrivilegeLoader() {
        return new MySql56TablePrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlColumnPrivilege> getColumnPrivilegeLoader() {
        return new MySql56ColumnPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlRoutinePrivilege> getRoutinePrivilegeLoader() {
        return new MySql56RoutinePrivilegeLoader();
    }

    /**
     * Yields IMySqlProxyPrivilege entries, whose proxied host and user are not tied to any
     * database object.
     */
    @Override
    protected AbstractMySqlDbLoader<IMySqlProxyPrivilege> getProxyPrivilegeLoader() {
        return new MySql56ProxyPrivilegeLoader();
    }
}
