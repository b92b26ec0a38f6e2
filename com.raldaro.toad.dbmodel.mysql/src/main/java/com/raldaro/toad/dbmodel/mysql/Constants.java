/*
 * Defines four public string constants that label MySQL server versions, one each for 8, 5.7, 5.6
 * and 5.5.
 */
package com.raldaro.toad.dbmodel.mysql;

public class Constants {
	
	public static final String MYSQL_8 = "MySql 8";
	public static final String MYSQL_57 = "MySql 5.7";
	public static final String MYSQL_56 = "MySql 5.6";
	public static final String MYSQL_55 = "MySql 5.5";
	
}
