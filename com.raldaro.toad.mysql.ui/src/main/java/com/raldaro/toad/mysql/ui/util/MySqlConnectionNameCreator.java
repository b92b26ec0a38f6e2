/*
 * Builds a connection display name of the form user@host. It adds :port only when the port is set
 * and differs from 3306, and adds the database in parentheses when that is not blank.
 */
package com.raldaro.toad.mysql.ui.util;

import com.raldaro.toad.util.string.Str;

public class MySqlConnectionNameCreator {
	
	private final String user;
	private final String host;
	private final String database;
	private final String port;
	
	   
	private static final String USER_HOST_FORMAT = "%s@%s";
	private static final String USER_HOST_PORT_FORMAT = "%s@%s:%s";
	private static final String USER_HOST_DB_FORMAT = "%s@%s (%s)";
	private static final String USER_HOST_PORT_DB_FORMAT = "%s@%s:%s (%s)";
	
	public static final String MYSQL_DEFAULT_PORT = "3306";
	
	/**
	 * Null parts become empty strings, so the formatted name never contains the word null and
	 * isDefaultPort can call equals on port.
	 */
	public MySqlConnectionNameCreator(String user, String host, String database, String port) { 
		this.user = user == null ? "" : user;
		this.host = host == null ? "" : host;
		this.database = database == null ? "" : database;
		this.port = port == null ? "" : port;
	}

	public String createName(){
		// Example: user root, host db1, port 3307 and database shop give root@db1:3307 (shop);
		// with port 3306 or a blank port the result is root@db1 (shop).
		if (Str.isBlank(database))
			return Str.isBlank(port) || isDefaultPort()
				?  String.format(USER_HOST_FORMAT, user, host)
				:  String.format(USER_HOST_PORT_FORMAT, user, host, port);
		else
			return Str.isBlank(port) || isDefaultPort()
				? String.format(USER_HOST_DB_FORMAT, user, host, database)
				: String.format(USER_HOST_PORT_DB_FORMAT, user, host, port, database);
	} 
	
	private boolean isDefaultPort(){
		return port.equals(MYSQL_DEFAULT_PORT) ;
	}
}
