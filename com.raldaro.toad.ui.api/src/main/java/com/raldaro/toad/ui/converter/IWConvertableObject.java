/*
 * Combines the wizard object, column viewer, selectable list item and scope contracts for a
 * convertible object, which exposes its export columns and a script name.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.IWizardObject;

import java.util.List;

public interface IWConvertableObject extends IWizardObject, IColumnViewerSupport, ISelectableDboListItem, IScopeable{
	/**
	 * Constant shared by every implementation; its value is the same as its name.
	 */
	public final String CONVERSION_SCOPE_NAME = "CONVERSION_SCOPE_NAME";
	public List<IExportColumnType> getColumns();
	public List<IExportColumnType> getColumns(List<IExportColumnType> columns);
	public String getScriptName();
}
