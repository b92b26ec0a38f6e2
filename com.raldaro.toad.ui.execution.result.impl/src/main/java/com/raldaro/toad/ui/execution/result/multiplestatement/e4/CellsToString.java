/*
 * Turns a set of grid cells into copy text, with one line per distinct row in ascending row order
 * and the cells of a row in ascending column order, separated by spaces. Rows are looked up by
 * scanning the whole cell list again. A cell with a pending edit in the modifier controller
 * contributes its modified value instead of its stored text.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.ModifiedDataViewerCell;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class CellsToString {

    private final List<IDataModelViewerCell> cells;

    private final IModifierController modifierController;

    CellsToString(List<IDataModelViewerCell> cells, IModifierController modifierController) {
        this.cells = cells;
        this.modifierController = modifierController;
    }

    /**
     * Example: cells a(2,1), b(2,3) and c(5,1) give columns [1,3] and rows [2,5]; row 2 becomes "a
     * b" and row 5 becomes "c \t", joined by one line separator. No cells give an empty string.
     */
    public String createCopyString() {
        StringBuilder copyStringBuilder = new StringBuilder();
        List<Integer> columnIndexes = getColumnIndexes();
        List<Integer> rowIndexes = getRowIndexes();
        for (Integer row : rowIndexes) {
            copyStringBuilder.append(createRow(row, columnIndexes));
            copyStringBuilder.append(System.lineSeparator());
        }
        return removeLastLineSeparator(copyStringBuilder.toString());

    }

    /**
     * Removes only one trailing separator, the one added after the last row.
     */
    private String removeLastLineSeparator(String copyString) {
        String lineSeparator = System.lineSeparator();
        return copyString.endsWith(lineSeparator)
                ? copyString.substring(0, copyString.length() - lineSeparator.length())
                : copyString;
    }

    /**
     * Wraps the cell with the pending modified value so getText shows the edit that has not been
     * committed yet.
     */
    private IDataModelViewerCell getModifiedCell(IDataModelViewerCell cell) {
        if (modifierController.isCellModified(cell)) {
            return new ModifiedDataViewerCell(cell, modifierController.getModifiedValue(cell));
        }
        return cell;
    }

    private String createRow(Integer row, List<Integer> columnIndexes) {
        StringBuilder rowStringBuilder = new StringBuilder();
        Map<Integer, IDataModelViewerCell> rowCellMap = getRowCells(row);
        for (Integer columnIndex : columnIndexes) {
            if (rowCellMap.containsKey(columnIndex)) {
                String text = getModifiedCell(rowCellMap.get(columnIndex)).getText();
                rowStringBuilder.append(text);
            } else {
                // A column present elsewhere in the selection but missing in this row is written
                // as a tab, keeping later columns in place.
                rowStringBuilder.append('\t');
            }
            rowStringBuilder.append(' ');
        }
        // Drops the trailing space; a row only exists if some cell does, so at least one column
        // was written and the builder is never empty here.
        return rowStringBuilder.deleteCharAt(rowStringBuilder.length() - 1).toString();
    }

    private Map<Integer, IDataModelViewerCell> getRowCells(Integer row) {
        Stream<IDataModelViewerCell> rowCellStream = cells.stream().filter(cell -> cell.getRowIndex() == row.intValue());
        // toMap throws IllegalStateException if two cells in one row share a column index.
        return rowCellStream.collect(Collectors.toMap(IDataModelCell::getColumnIndex, Function.identity()));
    }

    private List<Integer> getRowIndexes() {
        // Sorting before distinct yields each row index once, in ascending order.
        Stream<Integer> sortedRowIndexes = cells.stream()
                .mapToInt(IDataModelCell::getRowIndex)
                .sorted()
                .distinct()
                .boxed();
        return sortedRowIndexes.collect(Collectors.toList());
    }

    private List<Integer> getColumnIndexes() {
        Stream<Integer> sortedColumnIndexes = cells.stream()
                .mapToInt(IDataModelCell::getColumnIndex)
                .sorted()
                .distinct()
                .boxed();
        return sortedColumnIndexes.collect(Collectors.toList());
    }

}
