/*
 * Extends the shared index column with an int length, which the MySQL columns page shows through
 * the length bean property; getLength widens it to long.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndexColumn;

public class WMySqlIndexColumn extends WIndexColumn {
	public static final String PROPERTY_LENGTH = "length";
	
	private int length;
	
	public WMySqlIndexColumn(IMySqlColumn column, boolean ascending, int length) {
		super(column, ascending);
		this.length = length;
	}

	public long getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
