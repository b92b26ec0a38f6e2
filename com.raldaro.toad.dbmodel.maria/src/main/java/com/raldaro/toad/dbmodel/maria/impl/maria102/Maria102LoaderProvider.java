/*
 * Supplies the Maria102 loaders to the shared MariaDB loader provider by overriding its factory
 * hooks. Each hook builds a new loader on every call, so no loader instance or state is shared
 * between calls through this class. Contained-object loaders for tables, routines, triggers,
 * columns, indexes, partitions, views, constraints and events are typed MariaContainedDboLoader.
 * Container, user and privilege loaders are typed AbstractMariaDbLoader. The timestamps hook is
 * the only one that throws instead of returning a loader.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102;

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
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102ColumnLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102ConstraintLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102ContainerLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102EventLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102FunctionLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102IndexLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102PartitionLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102ProcedureLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102TableLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102TriggerLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102UserLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.loader.Maria102ViewLoader;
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

public class Maria102LoaderProvider extends MariaLoaderProvider
{
	@Override
	protected MariaContainedDboLoader<IMySqlTable> getTableLoader()
	{
		// Tables are typed with the MySQL table interface, which the MariaDB model reuses here.
		return new Maria102TableLoader();
	}

	@Override
	protected MariaContainedDboLoader<IMySqlRoutine> getFunctionLoader()
	{
	    // Functions and procedures share the IMySqlRoutine element type but come from separate
	    // loaders, one per routine kind.
	    return new Maria102FunctionLoader();
	}

	@Override
	protected MariaContainedDboLoader<IMySqlRoutine> getProcedureLoader()
	{
	    return new Maria102ProcedureLoader();
	}

	@Override
	protected MariaContainedDboLoader<IMySqlTrigger> getTriggerLoader()
	{
	    // Triggers use the MySQL trigger interface as their element type.
	    return new Maria102TriggerLoader();
	}

	@Override
	protected MariaContainedDboLoader<IMySqlColumn> getColumnsLoader()
	{
	    // Columns have their own loader, separate from the table loader, with elements typed as
	    // IMySqlColumn.
	    return new Maria102ColumnLoader();
	}
	
	@Override
	protected MariaContainedDboLoader<IMySqlIndex> getIndexLoader()
	{
	    // Indexes are loaded separately from tables and columns.
	    return new Maria102IndexLoader();
	}
	
	@Override
	protected MariaContainedDboLoader<IMySqlPartition> getTablePartitioningLoader()
	{
	    // Table partitioning metadata comes from its own loader with IMySqlPartition elements.
	    return new Maria102PartitionLoader();
	}


	@Override
	protected MariaContainedDboLoader<IMySqlView> getViewLoader()
	{
	    // Views use the MySQL view interface as their element type.
	    return new Maria102ViewLoader();
	}

	@Override
	protected MariaContainedDboLoader<IMySqlConstraint> getConstraintLoader()
	{
	    // Constraints are loaded by their own loader, not through the table loader.
	    return new Maria102ConstraintLoader();
	}

	@Override
	protected MariaContainedDboLoader<IMySqlEvent> getEventLoader()
	{
	    // Events use the MySQL event interface as their element type.
	    return new Maria102EventLoader();
	}

	@Override
	public MariaContainedDboLoader<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestampsLoader()
	{
		// Any caller asking for timestamps gets UnsupportedOperationException at once. Unlike the
		// protected hooks, this method is public, so code outside the provider hierarchy can reach
		// it and must expect the exception.
		throw new UnsupportedOperationException("Not implemented for MariaDB");
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaContainer> getContainerLoader()
	{
	    // Containers, users and privileges use AbstractMariaDbLoader rather than the
	    // contained-object loader type.
	    return new Maria102ContainerLoader();
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaUser> getUserLoader()
	{
	    // Users are returned as the generic IMariaUser, not a version-specific user type.
	    return new Maria102UserLoader();
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaUserPrivilege> getUserPrivilegeLoader()
	{
	    // Privileges are split into one loader per scope: user, database, table, column, routine
	    // and proxy. Each loader returns its own generic privilege interface.
	    return new Maria102UserPrivilegeLoader();
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaDbPrivilege> getDbPrivilegeLoader()
	{
	    // Database-scope privileges.
	    return new Maria102DbPrivilegeLoader();
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaTablePrivilege> getTablePrivilegeLoader()
	{
	    // Table-scope privileges.
	    return new Maria102TablePrivilegeLoader();
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaColumnPrivilege> getColumnPrivilegeLoader()
	{
	    // Column-scope privileges.
	    return new Maria102ColumnPrivilegeLoader();
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaRoutinePrivilege> getRoutinePrivilegeLoader()
	{
	    // Routine-scope privileges.
	    return new Maria102RoutinePrivilegeLoader();
	}
	
	@Override
	protected AbstractMariaDbLoader<IMariaProxyPrivilege> getProxyPrivilegeLoader()
	{
	    // Proxy grants, the last of the privilege scopes.
	    return new Maria102ProxyPrivilegeLoader();
	}
}
