/*
 * Opens the popup editor of the editable viewer for the single selected cell. canExecute returns
 * false while cell editing is active. Otherwise it requires exactly one selected row and one
 * selected cell, and asks the viewer whether that row's cell at the selected column index can be
 * changed through the popup. Execute then opens the popup for the first selected cell.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

/** Opens a popup editor for the selected cell.
*/
@SuppressWarnings("unused")
public class OpenPopupEditorHandler {
    @Execute
    public void execute(IGridViewerSelectionProvider selectionProvider, IEditableDataModelViewer editableDataModelViewer) {
        // Relies on canExecute having limited the selection to one cell.
        IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
        IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
        editableDataModelViewer.openPopupEditor(cell);
    }

    /**
     * Popup editor is enabled if no editing is active and exactly one cell in one row is selected
     * that can be modified by the popup editor.
     */
    @CanExecute
    public boolean canExecute(IGridViewerSelectionProvider selectionProvider, IEditableDataModelViewer editableDataModelViewer, IE4ResultEditorPart editor) {
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        // Checked before the selection, so an open inline editor always disables the popup.
        if (infoProvider.isEditingActive())
            return false;
        
        IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
        IStructuredSelection rowsSelection = selectionProvider.getRowSelection();

        // Both counts must be 1. Two cells selected in the same row, or one cell while two rows
        // are selected, both disable the command.
        if (rowsSelection.size() == 1 && cellsSelection.size() == 1) {
            // The row selection's element is treated as the row's list of cells. This is an
            // unchecked cast.
            List<IDataModelCell> row = (List<IDataModelCell>) rowsSelection.getFirstElement();
            IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
            // The viewer decides per row and column index, so the same column can be modifiable in
            // one row and not in another.
            return editableDataModelViewer.isCellModifiableByPopup(row, cell.getColumnIndex());
        }

        return false;
    }
}
