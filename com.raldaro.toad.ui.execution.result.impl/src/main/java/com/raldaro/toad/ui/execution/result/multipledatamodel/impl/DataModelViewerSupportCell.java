/*
 * A grid cell with no model value, only fixed text and a cell type. A click fetches rows from its
 * data model when the type is a fetch-more or fetch-all link, and does nothing for any other type.
 * All other cell queries get fixed answers: the text serves as both text and value, and the cell
 * is never null, binary, right-aligned, unknown or equal to another cell. Its row is the shared
 * empty row.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.ui.execution.result.api.IExportDataInputBuilder;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;

/**
 * A viewer cell that holds no model value: a title, header, fetch link, separator or filler. A
 * click on a fetch link fetches more rows, or all of them, of its data model.
 */
class DataModelViewerSupportCell extends AbstractDataModelViewerCell {
    /**
     * The shown text, which getValue also returns.
     */
    private final String text;
    private final EDataModelViewerCellType type;
    private final IDataModel dataModel;
    private final int columnIndex;
    /**
     * Used as both the model row index and the viewer row index, because the cell has no model row
     * of its own.
     */
    private final int rowIndex;

    DataModelViewerSupportCell(IDataModelViewer viewer, String text, EDataModelViewerCellType type, IDataModel dataModel, int columnIndex, int rowIndex) {
        super(viewer);
        this.text = text;
        this.type = type;
        this.dataModel = dataModel;
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }

    @Override
    public void click() {
        // Clicks on titles, headers, separators and fillers fall through both branches and do
        // nothing.
        if (type == EDataModelViewerCellType.FETCH_MORE_CELL) {
            dataModel.fetch();
        } else if (type == EDataModelViewerCellType.FETCH_ALL_CELL) {
            dataModel.fetchAll();
        }
    }

    @Override
    public EDataModelViewerCellType getType() {
        return type;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Object getValue() {
        return text;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isBinary() {
        return false;
    }

    @Override
    public boolean isRightAlignedType() {
        return false;
    }

    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    @Override
    public int getViewerRowIndex() {
        return rowIndex;
    }

    @Override
    public int getColumnIndex() {
        return columnIndex;
    }

    @Override
    public IDataModelCellDetailsProvider getDataModelCellDetailsProvider() {
        // Details come from the data model's column at this cell's index, so that index must be
        // valid in the model.
        return dataModel.getCellDetailsProvider(columnIndex);
    }

    @Override
    public IDataModelRow getRow() {
        // Returns the shared empty row, so callers get a row object instead of null.
        return IDataModelRow.EMPTY_IMPLEMENTATION;
    }

    @Override
    public boolean isEqual(IDataModelCell otherCell) {
        // Never equal, not even to itself, so a support cell never matches in a cell comparison.
        return false;
    }

    @Override
    public boolean isUnknownValue() {
        return false;
    }

    /**
     * Only data cells are exported.
     */
    @Override
    public void addCellToExport(IExportDataInputBuilder exportDataInputBuilder) {
    }
}
