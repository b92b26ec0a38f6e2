package com.raldaro.toad.dbmodel.maria.api.maria102.user;

import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101ColumnPrivilege;

/**
 * <b>Responsibility</b>: Represent collection of column privileges
 * 
 */
public interface IMaria102ColumnPrivilege extends IMaria101ColumnPrivilege {

}
