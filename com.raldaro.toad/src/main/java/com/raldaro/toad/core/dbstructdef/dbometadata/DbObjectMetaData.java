/*
 * Base metadata for a database object, a name and a scope name, both null until set; each setter
 * returns this for chaining.
 */
package com.raldaro.toad.core.dbstructdef.dbometadata;

public class DbObjectMetaData {

	private String name;
	private String scopeName;

	public String getName() {
		return name;
	}
	public DbObjectMetaData setName(String value) {
		name = value;
		return this;
	}
	public String getScopeName() {
		return scopeName;
	}
	public DbObjectMetaData setScopeName(String value) {
		scopeName = value;
		return this;
	}
}
