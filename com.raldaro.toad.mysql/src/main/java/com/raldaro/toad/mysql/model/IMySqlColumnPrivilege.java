package com.raldaro.toad.mysql.model;

/**
 * Table privilege narrowed to a single column, identified by its column name.
 */
public interface IMySqlColumnPrivilege extends IMySqlTablePrivilege {

    String getColumnName();
}
