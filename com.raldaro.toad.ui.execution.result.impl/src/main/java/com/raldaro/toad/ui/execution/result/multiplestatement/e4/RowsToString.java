/*
 * Turns rows of viewer cells into copy text. Each cell's text is followed by a space, and each row
 * is followed by the platform line separator. Before its text is read, a cell that the modifier
 * controller reports as modified is wrapped in ModifiedDataViewerCell together with its modified
 * value.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.ModifiedDataViewerCell;

import java.util.List;

class RowsToString {
    private final IModifierController modifierController;
    private final List<List<IDataModelViewerCell>> rows;

    RowsToString(List<List<IDataModelViewerCell>> rows, IModifierController modifierController) {
        this.rows = rows;
        this.modifierController = modifierController;
    }

    public String createCopyString() {
        StringBuilder copyTextBuilder = new StringBuilder();
        for (List<IDataModelViewerCell> row : rows) {
            copyTextBuilder.append(getRowCopyText(row));
            copyTextBuilder.append(System.lineSeparator());
        }
        // The trim drops the final line separator and the last row's trailing space. It also
        // strips any leading whitespace of the first cell. For rows [[a,b],[c]], "a b \nc \n"
        // becomes "a b \nc", and inner rows keep their trailing space.
        return copyTextBuilder.toString().trim();
    }

    private String getRowCopyText(List<IDataModelViewerCell> row) {
        StringBuilder rowCellsStringBuilder = new StringBuilder();

        for (IDataModelViewerCell dataModelCell : row) {
            rowCellsStringBuilder.append(getModifiedCell(dataModelCell).getText());
            rowCellsStringBuilder.append(' ');
        }
        return rowCellsStringBuilder.toString();
    }

    /**
     * Creates a new wrapper on every call for a modified cell. An unmodified cell is returned
     * unchanged.
     */
    private IDataModelViewerCell getModifiedCell(IDataModelViewerCell cell) {
        if (modifierController.isCellModified(cell)) {
            return new ModifiedDataViewerCell(cell, modifierController.getModifiedValue(cell));
        }
        return cell;
    }
}
