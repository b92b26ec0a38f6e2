/*
 * Starts or finishes cell editing. If a cell editor is already open, its value is applied.
 * Otherwise the first selected cell opens in an in-place editor when the viewer can edit it
 * inline, or in a popup editor when it cannot.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

public class EditCellHandler {

    @Execute
    public void execute(IGridViewerSelectionProvider selectionProvider, IEditableDataModelViewer editableDataModelViewer) {
        // Running the command again while the editor is open therefore commits the edit instead of
        // opening another editor.
        if (editableDataModelViewer.isCellEditorActive()) {
            editableDataModelViewer.applyEditorValue();
        } else {
            IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
            IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
            // Cells that the viewer reports as not editable inline still get an editor: the popup
            // one.
            if (!editableDataModelViewer.isCellEditable(cell)) {
                editableDataModelViewer.openPopupEditor(cell);
            } else {
                editableDataModelViewer.openInplaceEditor(cell);
            }
        }
    }

    @CanExecute
    public boolean canExecute(IGridViewerSelectionProvider selectionProvider, IEditableDataModelViewer editableDataModelViewer) {
        // Enablement depends entirely on SelectionModifiableByEditor evaluating the viewer and the
        // current cell selection.
        return new SelectionModifiableByEditor(editableDataModelViewer, selectionProvider).isModifiable();
    }

}
