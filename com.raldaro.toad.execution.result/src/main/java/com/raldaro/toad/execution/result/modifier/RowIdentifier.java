/*
 * An immutable pair of a database-specific row-id name and its value, both set once in the
 * constructor and returned exactly as given.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;

public class RowIdentifier implements IRowIdentifier {
	private final String dbSpecificRowIdName;
	private final Object dbSpecificRowIdValue;
	
	public RowIdentifier(String dbSpecificRowIdName, Object dbSpecificRowIdValue) {
		this.dbSpecificRowIdName = dbSpecificRowIdName;
		this.dbSpecificRowIdValue = dbSpecificRowIdValue;
	}

	@Override
	public String getDbSpecificRowIdName() {
		return dbSpecificRowIdName;
	}

	@Override
	public Object getDbSpecificRowIdValue() {
		return dbSpecificRowIdValue;
	}
}
