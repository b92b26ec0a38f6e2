package com.raldaro.toad.mysql.model;

/**
 * Marker type for MySQL database detail objects; it declares no members.
 */
public interface IMySqlDatabaseDetail {

}
