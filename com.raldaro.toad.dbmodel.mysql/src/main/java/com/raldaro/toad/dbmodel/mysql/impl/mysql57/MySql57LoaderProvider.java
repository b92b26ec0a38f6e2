/*
 * Supplies the MySQL 5.7 loaders by overriding each loader factory method inherited from
 * MySql56LoaderProvider, so the 5.6 provider's own logic runs unchanged but receives these
 * loaders. Every override builds a new loader on each call, and the class keeps no fields or
 * shared state. Most methods return a 5.7 loader class, while the partition and constraint methods
 * return 5.5 loaders. Loaders for objects held in a container are typed as
 * MySqlContainedDboLoader, while those for containers, users and privileges are typed as
 * AbstractMySqlDbLoader.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57;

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
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.MySql56LoaderProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ColumnLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ContainerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57EventLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57FunctionLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57IndexLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ProcedureLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TableLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TriggerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57UserLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ViewLoader;

/**
 * MySQL 5.7 loader provider.
 * 
 *
 */
public class MySql57LoaderProvider extends MySql56LoaderProvider {

    /**
     * Returns a new loader on every call with no caching, so two calls never share a loader
     * instance.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlTable> getTableLoader()
    {
        return new MySql57TableLoader();
    }
    
    /**
     * Functions and procedures share the IMySqlRoutine element type, so only the loader class
     * picked here and in getProcedureLoader separates the two routine kinds.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlRoutine> getFunctionLoader()
    {
        return new MySql57FunctionLoader();
    }
    
    @Override
    protected MySqlContainedDboLoader<IMySqlRoutine> getProcedureLoader()
    {
        return new MySql57ProcedureLoader();
    }
    
    @Override
    protected MySqlContainedDboLoader<IMySqlTrigger> getTriggerLoader()
    {
        return new MySql57TriggerLoader();
    }
    
    /**
     * The method name is plural, unlike its siblings, so a subclass overriding it must keep that
     * exact spelling or its override will not replace this one.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlColumn> getColumnsLoader()
    {
        return new MySql57ColumnLoader();
    }
    
    @Override
    protected MySqlContainedDboLoader<IMySqlIndex> getIndexLoader()
    {
        return new MySql57IndexLoader();
    }
    
    /**
     * Returns the 5.5 partition loader, not a 5.7 one; overriding here pins that choice for 5.7
     * whatever the inherited 5.6 method returns.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlPartition> getTablePartitioningLoader()
    {
        return new MySql55PartitionLoader();
    }

    @Override
    protected MySqlContainedDboLoader<IMySqlView> getViewLoader()
    {
        return new MySql57ViewLoader();
    }
    
    /**
     * As with partitions, constraints are loaded by the 5.5 loader class.
     */
    @Override
    protected MySqlContainedDboLoader<IMySqlConstraint> getConstraintLoader()
    {
        return new MySql55ConstraintLoader();
    }
    
    @Override
    protected MySqlContainedDboLoader<IMySqlEvent> getEventLoader()
    {
        return new MySql57EventLoader();
    }

    /**
     * Containers, users and privileges use AbstractMySqlDbLoader rather than
     * MySqlContainedDboLoader, so their loaders follow a different type from the contained-object
     * loaders above.
     */
    @Override
    protected AbstractMySqlDbLoader<IMySqlContainer> getContainerLoader()
    {
        return new MySql57ContainerLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlUser> getUserLoader()
    {
        return new MySql57UserLoader();
    }

    /**
     * Each privilege scope (user, database, table, column, routine, proxy) has its own factory
     * method, and each one here returns the matching 5.7 loader.
     */
    @Override
    protected AbstractMySqlDbLoader<IMySqlUserPrivilege> getUserPrivilegeLoader()
    {
        return new MySql57UserPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlDbPrivilege> getDbPrivilegeLoader()
    {
        return new MySql57DbPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlTablePrivilege> getTablePrivilegeLoader()
    {
        return new MySql57TablePrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlColumnPrivilege> getColumnPrivilegeLoader()
    {
        return new MySql57ColumnPrivilegeLoader();
    }

    @Override
    protected AbstractMySqlDbLoader<IMySqlRoutinePrivilege> getRoutinePrivilegeLoader()
    {
        return new MySql57RoutinePrivilegeLoader();
    }

    /**
     * Proxy privileges are the last of the six privilege scopes handled by this provider.
     */
    @Override
    protected AbstractMySqlDbLoader<IMySqlProxyPrivilege> getProxyPrivilegeLoader()
    {
        return new MySql57ProxyPrivilegeLoader();
    }

}
