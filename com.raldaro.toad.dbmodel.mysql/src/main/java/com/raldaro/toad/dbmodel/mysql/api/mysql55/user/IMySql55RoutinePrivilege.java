/*
 * Marks routine privileges as part of the mysql55 layer, which the later layers' routine-privilege
 * types extend.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql55.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;

public interface IMySql55RoutinePrivilege extends IMySqlRoutinePrivilege {

    // No properties provided for 5.5+

}
