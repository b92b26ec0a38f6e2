/*
 * Describes one viewer column: its name, an adjustable width, in-place and popup editing supports
 * that callers set, sorting in either direction alongside a supportsOrdering query, and a
 * cell-details provider.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;

public interface IDataModelViewerColumn {
	String getName();

	int getWidth();

	void setWidth(int width);

	void setInplaceEditingSupport(IInplaceEditingSupport editingSupport);

	void setPopupEditingSupport(IPopupEditingSupport popupEditingSupport);

	IInplaceEditingSupport getInplaceEditingSupport();

	IPopupEditingSupport getPopupEditingSupport();

	void sort(boolean ascending);

	boolean supportsOrdering();

	IDataModelCellDetailsProvider getCellDetailsProvider();
}
