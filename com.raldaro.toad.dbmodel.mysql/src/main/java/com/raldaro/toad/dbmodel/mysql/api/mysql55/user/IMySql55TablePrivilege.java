/*
 * Marks table privileges as part of the mysql55 layer, which the later layers' table-privilege
 * types extend.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql55.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;

public interface IMySql55TablePrivilege extends IMySqlTablePrivilege {

    // No properties provided for 5.5+

}
