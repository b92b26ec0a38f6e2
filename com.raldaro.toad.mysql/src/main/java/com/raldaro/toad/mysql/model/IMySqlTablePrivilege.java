package com.raldaro.toad.mysql.model;

/**
 * A database privilege narrowed to a single table.
 */
public interface IMySqlTablePrivilege extends IMySqlDbPrivilege {
	/**
	 * @return table name
	 */
	String getTableName();
}
