/*
 * Contract for telling whether a table or a table type is temporary.
 */
package com.raldaro.toad.ui.wizards.model;

public interface ITemporaryTableSupport {
	
	public boolean isTemporaryTableType(Object tableType);
	
	public boolean isTemporaryTable();

}
