/*
 * Marks database privileges as part of the mysql55 layer, which the later layers'
 * database-privilege types extend.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql55.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;

public interface IMySql55DbPrivilege extends IMySqlDbPrivilege {

    // No properties provided for 5.5+

}
