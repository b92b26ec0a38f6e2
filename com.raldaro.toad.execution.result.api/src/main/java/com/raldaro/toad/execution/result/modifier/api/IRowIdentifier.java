/*
 * Supplies the name and value of a database-specific row identifier. EMPTY_IMPLEMENTATION returns
 * an empty name and a null value.
 */
package com.raldaro.toad.execution.result.modifier.api;

public interface IRowIdentifier {
	public static final IRowIdentifier EMPTY_IMPLEMENTATION = new IRowIdentifier() {

		@Override
		public Object getDbSpecificRowIdValue() {
			return null;
		}

		@Override
		public String getDbSpecificRowIdName() {
			return "";
		}
	};

	String getDbSpecificRowIdName();

	Object getDbSpecificRowIdValue();
}
