/*
 * Supported database platforms, each with a display name.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.util.string.Str;

public enum DatabaseSystem
{
	MYSQL("MySQL"),
	POSTGRESQL("PostgreSQL"),
	EDB("Advanced Server"),
	REDSHIFT("Redshift (Beta)"),
	MARIADB("MariaDB"),
	UNDEFINED("Unknown Database Platform");
	
	private String displayName;
	
	private DatabaseSystem(String displayName)
	{
		this.displayName = displayName;
	}
	
	public String getDisplayName()
	{
		return this.displayName;
	}
	
	/**
	 * Maps a constant name to its platform, returning UNDEFINED for empty input; valueOf is
	 * case-sensitive, so "mysql" also yields UNDEFINED.
	 */
	public static DatabaseSystem getDatabaseSystemFromString(String id)
	{
		if (Str.isEmpty(id))
		{
			return UNDEFINED;
		}
		
		try
		{
			return DatabaseSystem.valueOf(id);
		}
		catch(IllegalArgumentException e)
		{
			return DatabaseSystem.UNDEFINED;
		}
	}
}
