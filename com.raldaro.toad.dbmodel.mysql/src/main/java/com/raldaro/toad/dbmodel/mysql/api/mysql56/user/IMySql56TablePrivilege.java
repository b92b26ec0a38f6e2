/*
 * Table-privilege type for the mysql56 layer, which inherits every member unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql56.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55TablePrivilege;

public interface IMySql56TablePrivilege extends IMySql55TablePrivilege {
}
