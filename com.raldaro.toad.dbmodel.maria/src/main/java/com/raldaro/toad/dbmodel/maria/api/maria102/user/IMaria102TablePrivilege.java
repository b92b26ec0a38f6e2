package com.raldaro.toad.dbmodel.maria.api.maria102.user;

import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101TablePrivilege;

/**
 * <b>Responsibility</b>: Represent collection of table privileges
 * 
 */
public interface IMaria102TablePrivilege extends IMaria101TablePrivilege {

}
