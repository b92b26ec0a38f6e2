/*
 * Decides whether the single selected grid cell may be set to null. canNull reads the cell
 * selection and then requires, in turn: a non-null value; write permission from both the edit
 * state and the cell's details; a nullable column; and, while changes are pending, that the cell
 * lies on a modified row. Any other selection size, including an empty selection, yields false.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import org.eclipse.jface.viewers.IStructuredSelection;

class CellNullablilityCheck {

    /**
     * Supplies edit permission and pending-change state. The object keeps it for its whole life,
     * so each canNull call sees the current state.
     */
    private final IEditStateInfoProvider editStateInfoProvider;
    private final IGridViewerSelectionProvider selectionProvider;

    public CellNullablilityCheck(IEditStateInfoProvider editStateInfoProvider, IGridViewerSelectionProvider selectionProvider) {
        this.editStateInfoProvider = editStateInfoProvider;
        this.selectionProvider = selectionProvider;
    }

    public boolean canNull() {
        IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
        if (onlyOneCellSelected(cellsSelection)) {
            // The cast relies on the size check above and on the selection holding data model
            // cells.
            IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
            IDataModelCellDetailsProvider dataModelCellDetailsProvider = cell.getDataModelCellDetailsProvider();
            // The null check comes first, so a cell that is already null is rejected before
            // permissions or the row are queried.
            if (isCellNotNull(cell) && isCellModifiable(cell) && dataModelCellDetailsProvider.isNullable() && isOnCorrectRow(cell)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * With no pending changes, any row qualifies. Once changes exist, only rows the provider
     * reports as modified qualify. For example, a cell on row 3 is rejected while only row 5 is
     * marked modified.
     */
    private boolean isOnCorrectRow(IDataModelCell cell) {
        if (editStateInfoProvider.hasChanges()) {
            return editStateInfoProvider.isModifiedRow(cell.getRowIndex());
        } else {
            return true;
        }
    }

    private boolean isCellNotNull(IDataModelCell cell) {
        if (cell.getValue() != null) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isCellModifiable(IDataModelCell cell) {
        if (editStateInfoProvider.canEdit() && cell.getDataModelCellDetailsProvider().isWritable()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean onlyOneCellSelected(IStructuredSelection cellsSelection) {
        if (cellsSelection.size() == 1) {
            return true;
        } else {
            return false;
        }
    }

}
