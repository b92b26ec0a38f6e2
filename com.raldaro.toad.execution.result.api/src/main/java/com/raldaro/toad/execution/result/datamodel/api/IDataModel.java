package com.raldaro.toad.execution.result.datamodel.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A data model is also a fetch listener and a modification listener, so fetch and database events
 * are pushed into it directly.
 */
public interface IDataModel extends IFetchListener, IDataModelModificationListener {

    /**
     * An empty data model for use as an alternative to null data model
     */
    IDataModel EMPTY_DATA_MODEL = new IDataModel.EmptyDataModel();


    IDataModelCell getCell(int row, int column);

    IDataModelRow getRow(int row);

    /**
     * Set of possible states of a data model
     *
     */
    enum EDataModelState {
        /**
         * A newly created data model
         */
        NEW,
        /**
         * A data model that contains no data
         */
        EMPTY,
        /**
         * A partially fetched data model
         */
        PARTIALLY_FETCHED,
        /**
         * A fully fetched data model
         */
        FULLY_FETCHED,
        /**
         * Data model with failed fetch request
         */
        FETCH_FAILED;
    }

    /**
     * Return the data model's state
     *
     * @return state
     */
    EDataModelState getState();

    /**
     * Return the rows currently fetched from the origin data source.
     * <br/>Note this is not always the same as the total rows.
     *
     * @return number of rows currently fetched
     */
    int getItemCount();

    /**
     * Add a data model Listener to the data model
     *
     * @param listener
     */
    void addDataModelListener(IDataModelListener listener);

    /**
     * Add a data model commit/rollback listener to the data model
     *
     * @param listener
     */
    void addDataModelRollbackCommitListener(IDataModelCommitRollbackListener listener);

    /**
     * Remove a data model listener from the data model
     *
     * @param listener
     */
    void removeDataModelListener(IDataModelListener listener);

    /**
     * Returns headers for the data model
     *
     * @return the data model headers
     */
    List<String> getHeaders();

    /**
     * Returns the data model results title
     *
     * @return the title
     */
    String getTitle();

    /**
     * Fetches all data model results.
     * <br/>The results are fetched in the same size batches as the fetch() method.
     * <br/>Use #<code>cancelFetching()</code> to interrupt
     *
     * @return true if there are more results to fetch, false otherwise
     */
    boolean fetchAll();

    /**
     * Fetch the next set of data model results.
     */
    void fetch();

    /**
     * Fetch data model results for the provided row index
     *
     * @param rowIndex row index to fetch
     */
    void fetch(int rowIndex);

    /**
     * Sort the data model according to the column at the provided index in either ascending or descending order
     *
     * @param index     column index to sort on
     * @param ascending flag; <code>true</code> if sort should be done in ascending order, <code>false</code> for
     *                  descending order
     */
    void sort(int index, boolean ascending);

    /**
     * Return a {@link IDataModelCellDetailsProvider} instance to the column at the specified column index.
     *
     * @param columnIndex the column index to get the {@link IDataModelCellDetailsProvider} instance for.
     * @return the {@link IDataModelCellDetailsProvider} instance for the specified column.
     *
     */
    IDataModelCellDetailsProvider getCellDetailsProvider(int columnIndex);

    /**
     * Stop fetching results
     */
    void cancelFetching();

    /**
     * Return the row index of the first occurence of the row.
     * <br/> Since data model does not support duplicates, this method returns the unique index of the row in the data model
     *
     * @param dataModelRow Row being evaluated
     * @return index of the provided row or -1 if not found
     */
    int getRowIndex(IDataModelRow dataModelRow);

    /**
     * Dispose the underlying data model resources.
     */
    void dispose();

    /**
     * Null object that does nothing and holds nothing. It reports FULLY_FETCHED instead of EMPTY,
     * so code keyed on state treats it as finished.
     */
    class EmptyDataModel implements IDataModel {

        @Override
        public IDataModelCell getCell(int row, int col) {
            // Every index, even a negative or out-of-range one, yields the shared empty cell
            // instead of throwing.
            return IDataModelCell.EMPTY_DATA_MODEL_CELL;
        }

        @Override
        public IDataModelRow getRow(int row) {
            return IDataModelRow.EMPTY_IMPLEMENTATION;
        }

        @Override
        public EDataModelState getState() {
            return EDataModelState.FULLY_FETCHED;
        }

        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public List<String> getHeaders() {
            // A fresh list on each call, so a caller may modify it without affecting other
            // callers.
            return new ArrayList<>();
        }

        @Override
        public void addDataModelListener(IDataModelListener listener) {
            // no adds allowed to an empty data model
        }

        @Override
        public void removeDataModelListener(IDataModelListener listener) {
            // no listeners allowed for an empty data model

        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public boolean fetchAll() {
            return false;
        }

        @Override
        public void fetch() {
            // no op

        }

        @Override
        public void fetch(int rowIndex) {
            // no op
        }

        @Override
        public void sort(int index, boolean ascending) {
            // no sorting allowed on an empty data model
        }

        @Override
        public IDataModelCellDetailsProvider getCellDetailsProvider(int columnIndex) {
            return IDataModelCellDetailsProvider.EMPTY_DATA_MODEL_CELL_DETAILS_PROVIDER;
        }

        @Override
        public void cancelFetching() {
            // no-op
        }

        @Override
        public int getRowIndex(IDataModelRow dataModelRow) {
            // Returns 0, not the documented -1 for a missing row, so every row looks like it sits
            // at index 0.
            return 0;
        }

        @Override
        public void dispose() {
            // no-op
        }

        @Override
        public void databaseRowDeleted(IDataModelRow dataModelRow) {
            // no op
        }

        @Override
        public void databaseRowUpdated(IDataModelRow dataModelRow, Map<IDataModelCell, Object> newValue) {
            // no-op
        }

        @Override
        public void databaseRowInserted(int rowIndex, Map<Integer, Object> rowIndexToNewValuePair) {
            // no-op
        }

        @Override
        public void fetchStateChanged(FetchEvent evt) {
            // no-op
        }

        @Override
        public void databaseCommitted() {
            // no-op
        }

        @Override
        public void databaseRolledback() {
            // no-op
        }

        @Override
        public void addDataModelRollbackCommitListener(IDataModelCommitRollbackListener listener) {
            // no-op
        }
    }

}
