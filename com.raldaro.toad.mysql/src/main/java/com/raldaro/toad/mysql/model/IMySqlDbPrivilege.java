package com.raldaro.toad.mysql.model;

/**
 * Privilege scoped to one database, identified by that database's name.
 */
public interface IMySqlDbPrivilege extends IMySqlPrivilege {

    String getDbName();
    
}
