/*
 * Holds a database system and version, and reports the version to model against. For MARIADB, a
 * version above 10.2, for example 10.5, is reported as 10.2.0; 10.2 itself and every other system
 * keep the stored version.
 */
package com.raldaro.toad.dbmodel.util;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.DatabaseSystem;

public class DbModelMapper {
	
	private final DatabaseSystem databaseSystem;
	private final Version version;

	public DbModelMapper(DatabaseSystem databaseSystem, Version version) {
		super();
		this.databaseSystem = databaseSystem;
		this.version = version;
	}

	public DatabaseSystem getDatabaseSystem() {
		return this.databaseSystem;
	}

	public Version getVersion() {
		switch(this.databaseSystem) {
		case MARIADB:
			if (this.version.doubleVersion > 10.2) {
				return new Version(10, 2, 0);
			}
		}
		
		return this.version;
	}

}
