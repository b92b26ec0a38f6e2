package com.raldaro.toad.execution.result.datamodel.api;

import java.util.Map;

/**
 * Database-side changes pushed into the model. Update values are keyed by cell, insert values by
 * column index.
 */
public interface IDataModelModificationListener {

    /**
     * Notification that the provided row has been deleted in the data model.
     *
     * @param dataModelRow row that was deleted
     */
    void databaseRowDeleted(IDataModelRow dataModelRow);

    /**
     * Notification that the provided row has been updated in the data model
     *
     * @param dataModelRow row that was updated
     */
    void databaseRowUpdated(IDataModelRow dataModelRow, Map<IDataModelCell, Object> newValue);

    /**
     * Notification that a row has been inserted.
     *
     * @param rowIndex              Index where the row was inserted
     * @param rowIndexToNewValuePair Map containing index and corresponding value for each column in the row that was inserted.
     */
    void databaseRowInserted(int rowIndex, Map<Integer, Object> rowIndexToNewValuePair);

    /**
     * Notification that the transactions were committed.
     */
    void databaseCommitted();

    /**
     * Notification that the transactions were rolled back.
     */
    void databaseRolledback();
}
