/*
 * Declares hiding of one column or several, restoring hidden columns, queries on column
 * visibility, and a dialog for choosing visible columns; registered listeners hear of changes.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

public interface IColumnVisibilityController {

	void hideColumn();

	void restoreHiddenColumns();

	void hideColumns();

	boolean isMoreColumnsVisible();

	boolean isSomeColumnHidden();

	void openSelectVisibleColumnsDialog();

	void addListener(IColumnVisibilityListener columnVisibilityListener);

	void removeListener(IColumnVisibilityListener columnVisibilityListener);
}
