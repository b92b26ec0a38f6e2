/*
 * Root object of a MySQL model, owning a container collection, a user collection and six privilege
 * collections, each created with this model. The constructor makes the six privilege collections
 * dependents of the users and registers the user initializer. Loading and initializing the users
 * therefore also processes the grants.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlColumnPrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlContainerCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlDbPrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlProxyPrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlRoutinePrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlTablePrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlUserCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlUserPrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.initializer.MySqlUserInitializer;

/**
 * Root of a MySQL model: its databases and the server-wide users with their grants. The privilege
 * collections depend on the users, and the user initializer hands each grant to its user.
 */
public abstract class MySqlDbModel extends DbModel implements IMySqlDbModel {

	private static final long serialVersionUID = 2290617834066283504L;

	/**
	 * Field initializers run before the constructor body, so all eight collections exist when the
	 * constructor links them.
	 */
	private final MySqlContainerCollection containers = new MySqlContainerCollection(this);
	private final MySqlUserCollection users = new MySqlUserCollection(this);
	private final MySqlUserPrivilegeCollection userPrivileges = new MySqlUserPrivilegeCollection(this);
	private final MySqlDbPrivilegeCollection dbPrivileges = new MySqlDbPrivilegeCollection(this);
	private final MySqlTablePrivilegeCollection tablePrivileges = new MySqlTablePrivilegeCollection(this);
	private final MySqlColumnPrivilegeCollection columnPrivileges = new MySqlColumnPrivilegeCollection(this);
	private final MySqlRoutinePrivilegeCollection routinePrivileges = new MySqlRoutinePrivilegeCollection(this);
	private final MySqlProxyPrivilegeCollection proxyPrivileges = new MySqlProxyPrivilegeCollection(this);

	public MySqlDbModel(String name, IConnector connector) {
		super(name, connector);
		// The six dependents are the user-level, database, table, column, routine and proxy grant
		// collections.
		users.setDependentCollections(userPrivileges, dbPrivileges, tablePrivileges, columnPrivileges, routinePrivileges, proxyPrivileges);
		// Registered as a model-level initializer, unlike the container-level initializers of
		// tables and views, matching the user collection being created with the model.
		users.setDbModelInitializers(new MySqlUserInitializer());
	}

	@Override
	public MySqlContainerCollection getContainers() {
		return containers;
	}

	@Override
	public MySqlUserCollection getUsers() {
		return users;
	}

	@Override
	public MySqlUserPrivilegeCollection getUserPrivileges() {
		return userPrivileges;
	}

	@Override
	public MySqlDbPrivilegeCollection getDbPrivileges() {
		return dbPrivileges;
	}

	@Override
	public MySqlTablePrivilegeCollection getTablePrivileges() {
		return tablePrivileges;
	}

	@Override
	public MySqlColumnPrivilegeCollection getColumnPrivileges() {
		return columnPrivileges;
	}

	@Override
	public MySqlRoutinePrivilegeCollection getRoutinePrivileges() {
		return routinePrivileges;
	}

	@Override
	public MySqlProxyPrivilegeCollection getProxyPrivileges() {
		return proxyPrivileges;
	}

	/**
	 * Only containers and users are reached by type; the privileges load as dependents of the
	 * users.
	 */
	@Override
	public DbCollection<?> getCollection(DatabaseObjectType type) {
		// Null is rejected before the switch, which would otherwise throw NullPointerException.
		if (type == null) {
			throw new IllegalArgumentException("Null type");
		}
		// Example: USER returns the users, while TABLE or any other type throws
		// IllegalArgumentException; tables are reached through a container instead.
		switch (type) {
			case CONTAINER:
				return getContainers();
			case USER:
				return getUsers();
			default:
				throw new IllegalArgumentException("No such collection for the object");
		}
	}
}
