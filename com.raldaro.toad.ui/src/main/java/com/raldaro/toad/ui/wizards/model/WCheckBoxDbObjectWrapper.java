/*
 * Checkbox list item whose label is taken from a wrapped database object, and which can read that
 * object's column type.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;

public class WCheckBoxDbObjectWrapper extends WCheckBoxObjectWrapper {

	public WCheckBoxDbObjectWrapper(final IDbo object, final boolean isSelected) {
		super(object.getName(), isSelected);
		dbo = object;
	}
	
	/**
	 * Returns the data type of the wrapped column.
	 */
	public String getColumnType()
	{
		// Throws ClassCastException unless the wrapped object is an ISqlColumn.
		return ((ISqlColumn) getDbo()).getDataType().getType();
	}

}
