/*
 * Declares the top level of a MySQL model: a collection of containers plus the users and one
 * dedicated collection per privilege scope, namely user, database, table, column, routine and
 * proxy.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlColumnPrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlDbPrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlProxyPrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlRoutinePrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlTablePrivilegeCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlUserCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlUserPrivilegeCollection;

public interface IMySqlDbModel extends IDbModel {

    /**
     * The wildcard type lets implementations return a collection of any IMySqlContainer subtype;
     * callers can read elements as IMySqlContainer but cannot add non-null elements through this
     * view.
     */
    DbCollection<? extends IMySqlContainer> getContainers();

    MySqlUserCollection getUsers();

    MySqlUserPrivilegeCollection getUserPrivileges();

    MySqlDbPrivilegeCollection getDbPrivileges();

    MySqlTablePrivilegeCollection getTablePrivileges();

    MySqlColumnPrivilegeCollection getColumnPrivileges();

    MySqlRoutinePrivilegeCollection getRoutinePrivileges();

    MySqlProxyPrivilegeCollection getProxyPrivileges();
}
