/*
 * Supplies the objects to export and their column types, which showExportWizard copies into the
 * wizard's converter property.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;

import java.util.List;

public interface IConvertableObjectAdapter {
    List<IWConvertableObject> getConvertableObjects();
    List<IExportColumnType> getColumnTypes();
}
