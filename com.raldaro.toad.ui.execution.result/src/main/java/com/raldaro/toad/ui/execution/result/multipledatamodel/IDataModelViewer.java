/*
 * Declares the grid viewer over one or more data models. Callers wire a content provider, a label
 * provider or per-column label factory, and a context menu, then set an input. The viewer also
 * pages through rows, manages focus and selection, hides or restores columns, and reports fetch
 * status to listeners. As an ISelectionProvider it takes part in JFace selection.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Control;

public interface IDataModelViewer extends ISelectionProvider {

	void addDataModelStatusListener(IDataModelStatusListener dataModelStatusListener);

	void setContentProvider(IDataModelViewerContentProvider contentProvider);

	void setLabelProvider(IBaseLabelProvider queryDataTableLabelProvider);

	void setContextMenuProvider(IDataModelViewerContextMenuProvider contextMenuProvider);

	void setInput(IDataModelViewerInput viewerInput);

	IDataModelViewerInput getInput();

	/**
	 * Sets an initial number of items to deal with.
	 * @param itemCount
	 */
	void setItemCount(int itemCount);

	/**
	 * Replaces the object at the given index in this table with the given object.
	 * Deselects the given index if it was selected.
	 *
	 * @param element
	 * @param index
	 */
	void replace(Object element, int index);

	void refresh();

	void addDisposeListener(DisposeListener disposeListener);

	void addMouseListener(MouseListener mouseListener);

	void removeDisposeListener(DisposeListener disposeListener);

	void removeAllItems();

	void setFocus();

	void hideColumn();

	void restoreHiddenColumns();

	void goToBeginning();

	void goToEnd();

	void goToNextPage();

	void goToPreviousPage();

	void deselectAll();

	void packColumns();

	void moveFocusToRow(int rowIndex);

	/**
	 * A selection can span several rows, so getSelectedRows returns a set, while
	 * getSelectedRowIndex yields a single index.
	 */
	Set<IDataModelRow> getSelectedRows();

	int getSelectedRowIndex();

	Control getControl();

	IDataModelViewerCell getFocusedCell();

	void focusCell(IDataModelViewerCell cell, boolean exactDataCell);

	void setLabelProviderFactory(ICellLabelProviderFactory labelProviderFactory);

	void updateColumnLabelProviders();

	boolean isCellEditorActive();

	boolean isDisposed();

	void applyEditorValue();

	List<String> getVisibleColumnList();

	List<String> getHiddenColumnList();

	int[] getColumnOrder();

	/**
	 * Takes columns as a set of strings, the same element type as the visible and hidden column
	 * lists.
	 */
	void hideColumns(Set<String> columns);
}
