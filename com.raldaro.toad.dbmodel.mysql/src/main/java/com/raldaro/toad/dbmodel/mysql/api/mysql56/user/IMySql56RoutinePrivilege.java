/*
 * Routine-privilege type for the mysql56 layer, which inherits every member unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql56.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55RoutinePrivilege;

public interface IMySql56RoutinePrivilege extends IMySql55RoutinePrivilege {
}
