/*
 * Adds to ForeignTableProperties the table's options as a name-to-value string map and its
 * inherited tables as references; both are stored by reference, so a caller still holding them can
 * change them.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ForeignTableProperties;

import java.util.Map;

public class PostgreForeignTableProperties extends ForeignTableProperties {

	private Map<String, String> options;
	private PostgreReferencedObject[] inheritedTables;

	public Map<String, String> getOptions() {
		return options;
	}

	public void setOptions(Map<String, String> options) {
		this.options = options;
	}

	public PostgreReferencedObject[] getInheritedTables() {
		return inheritedTables;
	}

	public void setInheritedTables(PostgreReferencedObject[] inheritedTables) {
		this.inheritedTables = inheritedTables;
	}
}
