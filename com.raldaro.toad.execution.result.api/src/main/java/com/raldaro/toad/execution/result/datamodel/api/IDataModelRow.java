package com.raldaro.toad.execution.result.datamodel.api;

import java.util.Collections;
import java.util.List;

/**
 * A row owns its cells in column order and knows both its index and the model it belongs to.
 */
public interface IDataModelRow {

    /**
     * Shared null row: index -1, no cells, and adds or sets are silently discarded.
     */
    IDataModelRow EMPTY_IMPLEMENTATION = new IDataModelRow() {
        @Override
        public int getRowIndex() {
            return -1;
        }

        @Override
        public List<IDataModelCell> getCells() {
            return Collections.emptyList();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public IDataModelCell getCell(int columnIndex) {
            return IDataModelCell.EMPTY_DATA_MODEL_CELL;
        }

        @Override
        public int getCellIndex(IDataModelCell dataModelCell) {
            // Returns 0 rather than the documented -1 for a missing cell.
            return 0;
        }

        @Override
        public void setCellAt(int columnIndex, IDataModelCell dataModelCell) { }

        @Override
        public void addCell(IDataModelCell dataModelCell) { }

        @Override
        public IDataModel getDataModel() {
            // Points back to the empty model, whose getRow returns this same object.
            return IDataModel.EMPTY_DATA_MODEL;
        }
    };


    /**
     * Get the row index for the row.
     *
     * @return index of the row
     */
    int getRowIndex();

    /**
     * Return the cell index of the data model cell within the row
     *
     * @param cell
     *          cell for which the index should be retrieved
     *
     * @return index of the provided cell or -1 if not found
     */
    int getCellIndex(IDataModelCell cell);

    /**
     * Return a collection of cells that exist in this {@link IDataModelRow}
     *
     * @return a {@link List<IDataModelCell>} collection of cells that exist in this {@link IDataModelRow}
     */
    List<IDataModelCell> getCells();

    /**
     * Checks whether the row is empty or not excluding the default cell items that exists in row
     * such as row id
     *
     * @return <code>true</code>
     *          if the row is empty, <code>false</code> otherwise
     */
    boolean isEmpty();


    /**
     * Get the cell by column index in the row.
     *
     * @param columnIndex index of the cell <br/>Note; this may differ from what UI columns the index refers to
     *
     * @return cell at the provided index, or null representing cell if no cell exists at provided index
     */
    IDataModelCell getCell(int columnIndex);

    /**
     * Set the data model cell to the provided row column index
     *
     * @param columnIndex Index to store the data model cell
     * @param dataModelCell
     */
    void setCellAt(int columnIndex, IDataModelCell dataModelCell);


    /**
     * Add the provided data model cell to the current row.
     *
     * @param cell data model cell <code>IDataModelCell</code> to add at the rows end
     */
    void addCell(IDataModelCell cell);

    /**
     * Retrieve the data model this row belongs to
     *
     * @return data model for row
     */
    IDataModel getDataModel();

}
