/*
 * Describes a whole MariaDB model: its schema containers plus server-wide users and grants. The
 * grants are split by scope into user, database, table, column, routine and proxy privilege
 * collections. Schema objects are reached through the containers, while accounts and privileges
 * sit at model level.
 */
package com.raldaro.toad.dbmodel.maria.api.maria;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaColumnPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaDbPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaProxyPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaRoutinePrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTablePrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaUserCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaUserPrivilegeCollection;

public interface IMariaDbModel extends IDbModel
{
	/**
	 * The wildcard element type lets implementations return a collection of any IMariaContainer
	 * subtype. Callers can read containers through this type but cannot add to it.
	 */
	DbCollection<? extends IMariaContainer> getContainers();

	MariaUserCollection getUsers();

	MariaUserPrivilegeCollection getUserPrivileges();

	MariaDbPrivilegeCollection getDbPrivileges();

	MariaTablePrivilegeCollection getTablePrivileges();

	MariaColumnPrivilegeCollection getColumnPrivileges();

	MariaRoutinePrivilegeCollection getRoutinePrivileges();

	MariaProxyPrivilegeCollection getProxyPrivileges();

}
