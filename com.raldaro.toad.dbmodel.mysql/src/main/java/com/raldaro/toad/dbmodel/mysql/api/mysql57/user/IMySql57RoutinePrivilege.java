/*
 * Routine-privilege type for the mysql57 layer, which inherits every member unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql57.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56RoutinePrivilege;

public interface IMySql57RoutinePrivilege extends IMySql56RoutinePrivilege {
}
