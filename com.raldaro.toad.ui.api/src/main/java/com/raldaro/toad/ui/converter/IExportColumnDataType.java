/*
 * An export column type that also supplies a label for its type.
 */
package com.raldaro.toad.ui.converter;

public interface IExportColumnDataType extends IExportColumnType {
	public String getTypeLabel();
}
