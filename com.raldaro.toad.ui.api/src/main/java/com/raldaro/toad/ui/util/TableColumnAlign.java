package com.raldaro.toad.ui.util;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;

import org.eclipse.swt.SWT;

/**
 * <p>
 * Show how table column data alignment is getter from a DbDataType data type.
 * </p>
 */

public class TableColumnAlign {

	private final DbDataType dataType;

	/**
	 * The data type must not be null, since getTableColumnAlign dereferences it.
	 */
	public TableColumnAlign(DbDataType dataType) {
		this.dataType = dataType;
	}

	public int getTableColumnAlign() {
		// A right-aligned extension makes the column right-aligned; every other type falls back to
		// left.
		if (dataType.containsExtension(RightAlignedDataType.class))
			return SWT.RIGHT;
		else
			return SWT.LEFT;
	}
}
