package com.raldaro.toad.dbmodel.maria.api.maria102.user;

import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101RoutinePrivilege;

/**
 * <b>Responsibility</b>: Represent collection of routine privileges
 * 
 */
public interface IMaria102RoutinePrivilege extends IMaria101RoutinePrivilege {

}
