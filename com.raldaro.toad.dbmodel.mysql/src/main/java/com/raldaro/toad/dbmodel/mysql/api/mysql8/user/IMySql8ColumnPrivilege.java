/*
 * Column-privilege type for the mysql8 layer, which inherits every member unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql8.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57ColumnPrivilege;

public interface IMySql8ColumnPrivilege extends IMySql57ColumnPrivilege {
}
