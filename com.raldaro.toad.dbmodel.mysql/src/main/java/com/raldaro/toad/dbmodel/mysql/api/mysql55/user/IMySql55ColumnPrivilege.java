/*
 * Marks column privileges as part of the mysql55 layer, which the later layers' column-privilege
 * types extend.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql55.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;

public interface IMySql55ColumnPrivilege extends IMySqlColumnPrivilege {

    // No properties provided for 5.5+

}
