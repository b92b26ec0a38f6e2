/*
 * Dispatches a DatabaseObjectType to the loader for that kind of object, so callers need only the
 * enum value. Each case calls one abstract getter that the concrete provider implements. The
 * result is widened to DboLoader<?, ?>, which drops the element type. Objects inside a database
 * use MySqlContainedDboLoader, while databases themselves, users and grants use
 * AbstractMySqlDbLoader; constants without a case end in UnsupportedOperationException.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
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
import com.raldaro.toad.util.structures.Tuples;

import java.util.Date;

/**
 * Hands out the loader of each MySQL object type; a subclass per server version supplies them.
 */
public abstract class MySqlLoaderProvider implements ILoaderProvider {

	/**
	 * Every call goes to a getter, so whether a loader is cached or built anew is decided by the
	 * subclass, not here.
	 */
	@Override
	public DboLoader<?, ?> getLoader(DatabaseObjectType objectType) {
		// Switching on a null objectType throws NullPointerException before any case is tried.
		switch (objectType) {
			case COLUMN:
				return getColumnsLoader();
			case CONSTRAINT:
				return getConstraintLoader();
			case CONTAINER:
				return getContainerLoader();
			case EVENT:
				return getEventLoader();
			// FUNCTION and PROCEDURE both yield routine loaders but through separate getters, so
			// each kind can be loaded on its own.
			case FUNCTION:
				return getFunctionLoader();
			case INDEX:
				return getIndexLoader();
			case PROCEDURE:
				return getProcedureLoader();
			case TABLE:
				return getTableLoader();
			case TABLE_PARTITION:
				return getTablePartitioningLoader();
			// TIMESTAMP is no model object: its loader is typed on a triple of object type, name
			// and date rather than on a model interface.
			case TIMESTAMP:
				return getTimestampsLoader();
			case TRIGGER:
				return getTriggerLoader();
			case VIEW:
				return getViewLoader();
			case USER:
				return getUserLoader();
			case USER_PRIVILEGE:
				return getUserPrivilegeLoader();
			case DB_PRIVILEGE:
				return getDbPrivilegeLoader();
			case TABLE_PRIVILEGE:
				return getTablePrivilegeLoader();
			case COLUMN_PRIVILEGE:
				return getColumnPrivilegeLoader();
			case ROUTINE_PRIVILEGE:
				return getRoutinePrivilegeLoader();
			case PROXY_PRIVILEGE:
				return getProxyPrivilegeLoader();
			// Any enum constant without a case lands here. Supporting a new type needs a case
			// above and a new abstract getter, which every subclass must then implement.
			default:
				throw new UnsupportedOperationException("Not implemented for MySql");
		}
	}

	/**
	 * The narrow return types make a subclass return a loader of the right model type for each
	 * getter, a check that getLoader's wildcard return alone would not give.
	 */
	protected abstract MySqlContainedDboLoader<IMySqlTable> getTableLoader();

	protected abstract MySqlContainedDboLoader<IMySqlRoutine> getFunctionLoader();

	protected abstract MySqlContainedDboLoader<IMySqlRoutine> getProcedureLoader();

	protected abstract MySqlContainedDboLoader<IMySqlTrigger> getTriggerLoader();

	protected abstract MySqlContainedDboLoader<IMySqlColumn> getColumnsLoader();

	protected abstract MySqlContainedDboLoader<IMySqlIndex> getIndexLoader();

	protected abstract MySqlContainedDboLoader<IMySqlPartition> getTablePartitioningLoader();

	protected abstract MySqlContainedDboLoader<IMySqlView> getViewLoader();

	protected abstract MySqlContainedDboLoader<IMySqlConstraint> getConstraintLoader();

	protected abstract MySqlContainedDboLoader<IMySqlEvent> getEventLoader();

	protected abstract MySqlContainedDboLoader<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestampsLoader();

	/**
	 * From here on the loaders are AbstractMySqlDbLoader rather than contained loaders: databases,
	 * users and the six grant kinds.
	 */
	protected abstract AbstractMySqlDbLoader<IMySqlContainer> getContainerLoader();

	protected abstract AbstractMySqlDbLoader<IMySqlUser> getUserLoader();

	protected abstract AbstractMySqlDbLoader<IMySqlUserPrivilege> getUserPrivilegeLoader();

	protected abstract AbstractMySqlDbLoader<IMySqlDbPrivilege> getDbPrivilegeLoader();

	protected abstract AbstractMySqlDbLoader<IMySqlTablePrivilege> getTablePrivilegeLoader();

	protected abstract AbstractMySqlDbLoader<IMySqlColumnPrivilege> getColumnPrivilegeLoader();

	protected abstract AbstractMySqlDbLoader<IMySqlRoutinePrivilege> getRoutinePrivilegeLoader();

	protected abstract AbstractMySqlDbLoader<IMySqlProxyPrivilege> getProxyPrivilegeLoader();
}
