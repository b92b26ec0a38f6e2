/*
 * Adapts a DataModelViewer for use as a foreign key lookup table, passing nearly every call
 * straight to the wrapped viewer. It also registers itself as the viewer's status listener. After
 * each finished fetch it repeats the last findAndSelect, so a row missing from the rows loaded so
 * far can still be selected once more rows arrive. Cell editing is reported as never active.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.execution.result.multipledatamodel.ICellLabelProviderFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelStatusListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContentProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContextMenuProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IForeignKeyLookupTable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Control;

class ForeignKeyLookupTable implements IForeignKeyLookupTable, IDataModelStatusListener
{

	private final DataModelViewer viewer;
	private static final boolean WAITING_FOR_SELECTION = true;
	/**
	 * Key values from the most recent findAndSelect call, kept so that fetchFinished can repeat
	 * the search; null until the first call.
	 */
	private Map<Integer, Object> valuesToSelect = null;

	/**
	 * The listener is registered here, so every finished fetch of the wrapped viewer calls back
	 * into this table from then on.
	 */
	ForeignKeyLookupTable(DataModelViewer baseViewer)
	{
		viewer = baseViewer;
		viewer.addDataModelStatusListener(this);
	}

	@Override
	public void findAndSelect(Map<Integer, Object> values)
	{
		// Stored before searching, so a search that finds nothing now is retried with the same
		// values when the next fetch finishes.
		valuesToSelect = values;
		// Requires the viewer's content provider to be a SingleDataModelContentProvider; any other
		// type fails this cast with a ClassCastException.
		SingleDataModelContentProvider contentProvider = (SingleDataModelContentProvider) viewer.getContentProvider();
		int rowIndex = contentProvider.findRow(values);
		// findRow returns -1 when no loaded row matches; the selection is then left unchanged.
		if (rowIndex != -1)
		{
			viewer.getGrid().select(rowIndex);
			viewer.moveFocusToRow(rowIndex);
		}

		// Focus goes to the viewer whether or not a row was found.
		viewer.setFocus();
	}

	/**
	 * Status text is ignored; only fetch completion matters here.
	 */
	@Override
	public void statusChanged(String status, StatusMessageEventType type)
	{}

	@Override
	public void fetchFinished(boolean nextFetchPending)
	{
		// Runs after every fetch, including one that has another fetch pending, so the search is
		// repeated as each batch of rows arrives.
		findAndSelect(valuesToSelect);
	}

	@Override
	public void fetchStarted()
	{}

	@Override
	public void setInput(IDataModelViewerInput input)
	{
		viewer.setInput(input);

	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		viewer.addSelectionChangedListener(listener);
	}

	public ISelection getSelection()
	{
		return viewer.getSelection();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		viewer.removeSelectionChangedListener(listener);
	}

	public void setSelection(ISelection selection)
	{
		viewer.setSelection(selection);
	}

	@Override
	public Control getControl()
	{
		return viewer.getControl();
	}

	@Override
	public void setContentProvider(IDataModelViewerContentProvider contentProvider)
	{
		viewer.setContentProvider(contentProvider);
	}

	public void setLabelProvider(IBaseLabelProvider labelProvider)
	{
		viewer.setLabelProvider(labelProvider);
	}

	@Override
	public void setContextMenuProvider(IDataModelViewerContextMenuProvider contextMenuProvider)
	{
		viewer.setContextMenuProvider(contextMenuProvider);
	}

	@Override
	public void setItemCount(int count)
	{
		viewer.setItemCount(count);
	}

	@Override
	public void replace(Object item, int index)
	{
		viewer.replace(item, index);
	}

	@Override
	public void refresh()
	{
		viewer.refresh();
	}

	public void addDisposeListener(DisposeListener listener)
	{
		viewer.addDisposeListener(listener);
	}

	public void removeDisposeListener(DisposeListener listener)
	{
		viewer.removeDisposeListener(listener);
	}

	@Override
	public void removeAllItems()
	{
		viewer.removeAllItems();
	}

	public void setFocus()
	{
		viewer.setFocus();
	}

	public void hideColumn()
	{
		viewer.hideColumn();
	}

	public void restoreHiddenColumns()
	{
		viewer.restoreHiddenColumns();
	}

	public void goToBeginning()
	{
		viewer.goToBeginning();
	}

	public void goToEnd()
	{
		viewer.goToEnd();
	}

	public void goToNextPage()
	{
		viewer.goToNextPage();
	}

	public void goToPreviousPage()
	{
		viewer.goToPreviousPage();
	}

	public void deselectAll()
	{
		viewer.deselectAll();
	}

	public void moveFocusToRow(int index)
	{
		viewer.moveFocusToRow(index);
	}

	public int getSelectedRowIndex()
	{
		return viewer.getSelectedRowIndex();
	}

	@Override
	public void addDataModelStatusListener(IDataModelStatusListener listener)
	{
		viewer.addDataModelStatusListener(listener);
	}

	public IDataModelViewerInput getInput()
	{
		return viewer.getInput();
	}

	public void packColumns()
	{
		viewer.packColumns();
	}

	public IDataModelViewerCell getFocusedCell()
	{
		return viewer.getFocusedCell();
	}

	@Override
	public void focusCell(IDataModelViewerCell cell, boolean reveal)
	{
		viewer.focusCell(cell, reveal);
	}

	public void setLabelProviderFactory(ICellLabelProviderFactory labelProviderFactory)
	{
		viewer.setLabelProviderFactory(labelProviderFactory);
	}

	public void updateColumnLabelProviders()
	{
		viewer.updateColumnLabelProviders();
	}

	public Set<IDataModelRow> getSelectedRows()
	{
		return viewer.getSelectedRows();
	}

	/**
	 * The lookup table offers no cell editing, so no editor is ever active and applyEditorValue
	 * has nothing to apply.
	 */
	public boolean isCellEditorActive()
	{
		return false;
	}

	public void applyEditorValue()
	{
		return;
	}

	public void addMouseListener(MouseListener mouseListener)
	{
		viewer.addMouseListener(mouseListener);
	}

	@Override
	public List<String> getVisibleColumnList()
	{
		return viewer.getVisibleColumnList();
	}

	public void hideColumns(Set<String> columnNames)
	{
		viewer.hideColumns(columnNames);
	}

	public List<String> getHiddenColumnList()
	{
		return viewer.getHiddenColumnList();
	}

	public int[] getColumnOrder()
	{
		return viewer.getColumnOrder();
	}

	public boolean isDisposed()
	{
		return viewer.isDisposed();
	}
}
