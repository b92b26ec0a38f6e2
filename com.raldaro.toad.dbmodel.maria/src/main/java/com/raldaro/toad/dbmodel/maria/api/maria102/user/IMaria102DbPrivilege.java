package com.raldaro.toad.dbmodel.maria.api.maria102.user;

import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101DbPrivilege;

/**
 * <b>Responsibility</b>: Represent collection of db privileges
 * 
 */
public interface IMaria102DbPrivilege extends IMaria101DbPrivilege {

}
