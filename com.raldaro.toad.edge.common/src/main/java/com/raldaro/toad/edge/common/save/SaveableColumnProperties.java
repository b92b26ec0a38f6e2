/*
 * Holds fixed settings for one column of the save table: its layout weight, whether the user may
 * resize or move it, and its header text. All values are set once in the constructor.
 */
package com.raldaro.toad.edge.common.save;

class SaveableColumnProperties {

	private final int columnWeight;
	private final boolean resizable;
	private final boolean moveable;
	private final String columnName;

	SaveableColumnProperties(int columnWeight, boolean resizable, boolean moveable, String columnName) {
		this.columnWeight = columnWeight;
		this.resizable = resizable;
		this.moveable = moveable;
		this.columnName = columnName;
	}
	
	int getColumnWeight() {
		return columnWeight;
	}

	boolean isResizable() {
		return resizable;
	}

	boolean isMoveable() {
		return moveable;
	}

	String getColumnName() {
		return columnName;
	}
}
