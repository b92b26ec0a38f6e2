package com.raldaro.toad.execution.result.datamodel.api;

import java.util.Comparator;

/**
 * Cells are compared by raw value via isEqual, and ordered by their position in the grid.
 */
public interface IDataModelCell {

    /**
     * An empty data model cell implementation for use as an alternative to NULL data model cell
     */
    IDataModelCell EMPTY_DATA_MODEL_CELL = new IDataModelCell.EmptyDataModelCell();

    /**
     * Comparator for the data model cell
     */
    Comparator<IDataModelCell> COMPARATOR = IDataModelCell::compare;


    /**
     * Get the raw object value of this cell.
     *
     * @return the value
     */
    Object getValue();

    /**
     * Get the textual representation of the value of this cell.
     *
     * @return the text
     */
    String getText();

    /**
     * Whether or not the value of the cell is NULL.
     *
     * @return <code>true</code> if the cell content is NULL, and <code>false</code> otherwise
     */
    boolean isNull();

    /**
     * Checks whether the type of the cell is BLOB type or not
     *
     * @return <code>true</code> if type of the cell is BLOB, and <code>false</code> otherwise
     */
    boolean isBinary();

    /**
     * Return whether or not the cell content is right aligned or not.
     *
     * @return alignment as boolean. If <code>true</code> then the cell content should be displayed taking into
     * consideration that it should be right aligned. <code>false</code> otherwise.
     */
    boolean isRightAlignedType();

    /**
     * Get the row index of the data model cell.
     *
     * @return row index
     */
    int getRowIndex();

    /**
     * Get the column index of the data model cell.
     *
     * @return column index
     */
    int getColumnIndex();

    /**
     * Get the {@link IDataModelCellDetailsProvider} associated with the column in the data model that this cell is part of.
     *
     * @return the column's {@link IDataModelCellDetailsProvider} instance.
     */
    IDataModelCellDetailsProvider getDataModelCellDetailsProvider();

    /**
     * Get the data model row that this cell is apart of
     *
     * @return the row
     */
    IDataModelRow getRow();

    /**
     * Checks if the provided cell is equal to the current cell.
     * <br/> In order to maintain data model's class contract, the cells are compared based off their raw object value
     *
     * @param otherCell cell to compare
     * @return true if the cells' has the same value, false otherwise
     */
    boolean isEqual(IDataModelCell otherCell);

    /**
     * Compare two cells and return the compared value.
     * <br/> Cells are comparable only to other cells within the same data model
     *
     * @param cell1 leftCell
     * @param cell2 rightCell
     * @return difference between two rows
     */
    static int compare(IDataModelCell cell1, IDataModelCell cell2) {

        // Equal values count as equal cells whatever their positions, so two cells in different
        // rows holding the same value compare as 0.
        if (cell1.isEqual(cell2)) {
            return 0;
        }

        // Cells are ordered by row first, then by column.
        int rowCompare = Integer.compare(cell1.getRowIndex(), cell2.getRowIndex());
        return rowCompare != 0 ? rowCompare : Integer.compare(cell1.getColumnIndex(), cell2.getColumnIndex());
    }

    /**
     * Placeholder cell at position (0,0) that reports null content.
     */
    class EmptyDataModelCell implements IDataModelCell {

        @Override
        public Object getValue() {
            // A new Object on each call, so two reads of this value are never equal.
            return new Object();
        }

        @Override
        public String getText() {
            return "";
        }

        @Override
        public boolean isNull() {
            return true;
        }

        @Override
        public boolean isBinary() {
            return false;
        }

        @Override
        public int getRowIndex() {
            return 0;
        }

        @Override
        public int getColumnIndex() {
            return 0;
        }

        @Override
        public IDataModelCellDetailsProvider getDataModelCellDetailsProvider() {
            return IDataModelCellDetailsProvider.EMPTY_DATA_MODEL_CELL_DETAILS_PROVIDER;
        }

        @Override
        public boolean isRightAlignedType() {
            return false;
        }

        @Override
        public IDataModelRow getRow() {
            return IDataModelRow.EMPTY_IMPLEMENTATION;
        }

        @Override
        public boolean isEqual(IDataModelCell otherCell) {
            // Never equal, even to itself, so compare falls through to the index arithmetic, which
            // gives 0 against another empty cell.
            return false;
        }

    }

}
