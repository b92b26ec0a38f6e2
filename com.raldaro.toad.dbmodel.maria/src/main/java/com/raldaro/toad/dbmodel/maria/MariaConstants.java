/*
 * Holds display labels for two MariaDB server versions as shared constants.
 */
package com.raldaro.toad.dbmodel.maria;

public class MariaConstants
{
	public static final String MARIADB_101 = "MariaDB 10.1";
	public static final String MARIADB_102 = "MariaDB 10.2";

}
