/*
 * Adapts one data model cell to the viewer's cell interface, forwarding text, value, null, binary,
 * alignment, row and equality queries to that cell. It adds the cell's row position within the
 * viewer, kept apart from the model row index it reports. It always reports the DATA_CELL type, so
 * the label provider styles it through its data-cell priority checks.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.ui.execution.result.api.IExportDataInputBuilder;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.util.UnknownValue;

class DataModelViewerDataCell extends AbstractDataModelViewerCell {
    private final IDataModelCell dataModelCell;
    /**
     * Row position in the viewer, set at construction; getRowIndex reports the model cell's own
     * index instead.
     */
    private final int viewerRowIndex;

    DataModelViewerDataCell(IDataModelViewer viewer, IDataModelCell dataModelCell, int viewerRowIndex) {
        super(viewer);
        this.dataModelCell = dataModelCell;
        this.viewerRowIndex = viewerRowIndex;
    }

    @Override
    public String getText() {
        return dataModelCell.getText();
    }

    @Override
    public boolean isNull() {
        return dataModelCell.isNull();
    }

    @Override
    public boolean isBinary() {
        return dataModelCell.isBinary();
    }

    @Override
    public IDataModelViewerCell.EDataModelViewerCellType getType() {
        return IDataModelViewerCell.EDataModelViewerCellType.DATA_CELL;
    }

    @Override
    public Object getValue() {
        return dataModelCell.getValue();
    }

    @Override
    public int getRowIndex() {
        return dataModelCell.getRowIndex();
    }

    @Override
    public int getColumnIndex() {
        return dataModelCell.getColumnIndex();
    }

    @Override
    public void click() {
    }

    @Override
    public int getViewerRowIndex() {
        return viewerRowIndex;
    }

    @Override
    public IDataModelCellDetailsProvider getDataModelCellDetailsProvider() {
        return dataModelCell.getDataModelCellDetailsProvider();
    }

    @Override
    public void addCellToExport(IExportDataInputBuilder exportDataInputBuilder) {
        // The export builder receives this viewer cell together with the data model that owns its
        // row.
        exportDataInputBuilder.addCell(this, dataModelCell.getRow().getDataModel());
    }

    @Override
    public boolean isRightAlignedType() {
        return dataModelCell.isRightAlignedType();
    }

    @Override
    public IDataModelRow getRow() {
        return dataModelCell.getRow();
    }

    @Override
    public boolean isEqual(IDataModelCell otherCell) {
        return dataModelCell.isEqual(otherCell);
    }

    @Override
    public boolean isUnknownValue() {
        // Unknown values are recognised by the value's runtime type, not by a flag on the model
        // cell; the label provider gives such cells the UNKNOWN_VALUE style unless an earlier
        // check in its order matches.
        return dataModelCell.getValue() instanceof UnknownValue;
    }
}
