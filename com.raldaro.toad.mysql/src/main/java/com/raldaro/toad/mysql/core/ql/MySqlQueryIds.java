/*
 * Holds query-library keys as constants; the private constructor blocks instantiation.
 */
package com.raldaro.toad.mysql.core.ql;

public class MySqlQueryIds {
	public static final String SELECT_DATABASE = "SELECT_DATABASE";
	
	private MySqlQueryIds(){
	}
}
