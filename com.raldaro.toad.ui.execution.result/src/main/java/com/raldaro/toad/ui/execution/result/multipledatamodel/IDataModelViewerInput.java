package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCommitRollbackListener;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelListener;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;

import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.graphics.Point;

/**
 * Everything a viewer shows: the data models, their columns, saved selection and column widths.
 */
public interface IDataModelViewerInput {
	List<IDataModel> getDataModels();

	List<IDataModelViewerColumn> getColumns();

	void removeDataModelListener(IDataModelListener listener);

	void addDataModelListener(IDataModelListener listener);

	void addDataModelCommitRollbackListener(IDataModelCommitRollbackListener listener);

	/**
	 * Selection is kept as cell points so it can be put back after a refresh.
	 */
	void setSelection(Point[] selection);

	Point[] getSelection();

	/**
	 * Sets top row index, required to mark modified row on locked selection
	 * when there is an update to some value in other selection than current.
	 *
	 * @param rowIndex
	 */
	void setLockedRowIndex(int rowIndex);

	/**
	 * Row index for currently locked selection.
	 */
	int getLockedRowIndex();

	boolean isEmpty();

	void storeWidths(Grid grid);

	/**
	 * Returns whether saved widths were applied, so the caller can otherwise size columns itself.
	 */
	boolean restoreWidths(Grid grid);

	void setEditingSupportFactory(IViewerEditingSupportFactory editingSupportFactory);

	IViewerEditingSupportFactory getEditingSupportFactory();
}
