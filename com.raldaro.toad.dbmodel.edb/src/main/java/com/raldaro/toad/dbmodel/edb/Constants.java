/*
 * String labels for the EnterpriseDB system and its 9.6, 10 and 11 versions.
 */
package com.raldaro.toad.dbmodel.edb;

public class Constants {
	public static final String EDB = "EnterpriseDB";
	public static final String EDB_96 = "EnterpriseDB 9.6";
	public static final String EDB_10 = "EnterpriseDB 10";
	public static final String EDB_11 = "EnterpriseDB 11";

}
