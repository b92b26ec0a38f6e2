/*
 * Adds editing to the data-model viewer. It checks whether a cell is editable, opens in-place or
 * popup editors, prepares or discards a new row, locks the selection or a row, and reports whether
 * the viewer can move to the previous or next row. It also supplies an extended-editor outline and
 * default focus.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.ui.IDefaultFocusSupport;
import com.raldaro.toad.ui.execution.result.api.IExtendedEditorOutlineProvider;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;

import java.util.List;

public interface IEditableDataModelViewer extends IDataModelViewer, IExtendedEditorOutlineProvider, IDefaultFocusSupport {

	void setViewerEditingSupportFactory(IViewerEditingSupportFactory viewerEditingSupportFactory);

	boolean isCellEditable(IDataModelCell cellValue);

	void openInplaceEditor(IDataModelCell modelCell);

	void openPopupEditor(IDataModelCell modelCell);

	List<IDataModelViewerCell> getElementAt(int rowIndex);

	boolean canMovePrevious();

	boolean canMoveNext();

	void removeDataModelStatusListener(IDataModelStatusListener dataModelStatusListener);

	/**
	 * Pairs with unlockSelection; the viewer input's locked row index records the row of a locked
	 * selection.
	 */
	void lockSelection();

	void unlockSelection();

	void prepareNewRow();

	void discardNewRow();

	void updateItemCount();

	int getIndexForNewRow();

	/**
	 * Takes the whole cell list plus an index into it, rather than a single cell.
	 */
	boolean isCellModifiableByPopup(List<IDataModelCell> modelCells, int index);

	boolean isMoreColumnsVisible();

	boolean isSomeColumnHidden();

	void lockRow(IDataModelRow rowToLock);

	void dispose();

	String getInplaceEditorSelection();

	boolean hasCellEditorValidValue();

	void openProposals();
}
