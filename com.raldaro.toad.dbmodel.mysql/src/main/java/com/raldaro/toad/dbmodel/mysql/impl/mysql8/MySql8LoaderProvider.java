/*
 * Supplies the loaders for the MySQL 8 model by overriding the factory methods of
 * MySql57LoaderProvider; only the loader class that gets built changes, not how the parent uses
 * it. Each method builds a new instance on every call, so this class never shares a loader object
 * or its state between calls. Schema-object loaders are MySqlContainedDboLoader subtypes, while
 * the container, user and privilege loaders are AbstractMySqlDbLoader subtypes. Most choices are
 * MySql8 loaders, but partitions and constraints keep the 5.5 implementations.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8;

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
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55PartitionLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.MySql57LoaderProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8ColumnLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8ContainerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8EventLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8FunctionLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8IndexLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8ProcedureLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8TableLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8TriggerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8UserLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader.MySql8ViewLoader;

public class MySql8LoaderProvider extends MySql57LoaderProvider {
    @Override
    protected MySqlContainedDboLoader<IMySqlTable> getTableLoader() {
        return new MySql8TableLoader();
    }

    /**
     * Functions and procedures both yield IMySqlRoutine objects but come from separate loaders, so
     * each routine kind is read by its own class.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlRoutine> getFunctionLoader() {
        return new MySql8FunctionLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlRoutine> getProcedureLoader() {
        return new MySql8ProcedureLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlTrigger> getTriggerLoader() {
        return new MySql8TriggerLoader();
    }

    /**
     * Columns, indexes and triggers each get a MySql8 loader; only the partition and constraint
     * factories below fall back to 5.5 classes.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlColumn> getColumnsLoader() {
        return new MySql8ColumnLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlIndex> getIndexLoader() {
        return new MySql8IndexLoader();
    }

    /**
     * Partition loading reuses the 5.5 loader rather than a MySql8 one, so any change to
     * MySql55PartitionLoader also reaches this provider's model.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlPartition> getTablePartitioningLoader() {
        return new MySql55PartitionLoader();
    }

    /**
     * Views are read by a MySql8 loader.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlView> getViewLoader() {
        return new MySql8ViewLoader();
    }

    /**
     * Constraints likewise come from the 5.5 loader and share its changes.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlConstraint> getConstraintLoader() {
        return new MySql55ConstraintLoader();
    }

    /**
     * Events come from a MySql8 loader typed to IMySqlEvent.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlEvent> getEventLoader() {
        return new MySql8EventLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlContainer> getContainerLoader() {
        return new MySql8ContainerLoader();
    }

    /*
     * User loaders
     */

    @Override
    protected AbstractMySqlDbLoader<IMySqlUser> getUserLoader() {
        // Starts the user-side factories: the user loader and the six privilege loaders below all
        // return MySql8 classes, each as a new object per call.
        return new MySql8UserLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlUserPrivilege> getUserPrivilegeLoader() {
        return new MySql8UserPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlDbPrivilege> getDbPrivilegeLoader() {
        return new MySql8DbPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlTablePrivilege> getTablePrivilegeLoader() {
        return new MySql8TablePrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlColumnPrivilege> getColumnPrivilegeLoader() {
        return new MySql8ColumnPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlRoutinePrivilege> getRoutinePrivilegeLoader() {
        return new MySql8RoutinePrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlProxyPrivilege> getProxyPrivilegeLoader() {
        // Proxy privileges also get a MySql8 loader, typed to the general IMySqlProxyPrivilege
        // interface.
        return new MySql8ProxyPrivilegeLoader();
    }
}
