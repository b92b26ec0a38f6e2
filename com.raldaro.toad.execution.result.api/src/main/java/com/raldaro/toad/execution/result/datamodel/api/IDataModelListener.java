package com.raldaro.toad.execution.result.datamodel.api;

/**
 * The three row events carry a DataModelRowChangedEvent; the fetch events carry only flags.
 */
public interface IDataModelListener {

    /**
     * Event fired when a row is inserted into the data model.
     *
     * @param event - the DataModelRowChangedEvent representing the data model and row context of the event.
     */
    void dataModelRowInserted(DataModelRowChangedEvent event);

    /**
     * Event fired when a row is deleted from the data model.
     *
     * @param event - the DataModelRowChangedEvent representing the data model and row context of the event.
     */
    void dataModelRowDeleted(DataModelRowChangedEvent event);

    /**
     * Event fired once a row is updated in the data model.
     *
     * @param event - the DataModelRowChangedEvent representing the data model and row context of the event.
     */
    void dataModelRowUpdated(DataModelRowChangedEvent event);

    /**
     * Event fired once the data model has started fetching
     */
    void dataModelFetchStarted();

    /**
     * Event fired once the data model has finished fetching.
     * <br/>This event is NOT fired if an exception was encountered when fetching data from the data model.
     *
     * @param nextFetchPending  Flag indicating if the fetch operation was done in batches (based on preferences) and
     *                          that additional results are pending.<br/><code>true</code> if additional fetch operations
     *                          are required to fully fetch the dataModel; <code>false</code> if no further fetches should be
     *                          required and the dataModel is fully fetched.
     *
     * @param cancelledFetch    Flag indicating if the data model's fetch operation was cancelled.
     *                          <br/><code>true</code> if the fetch was cancelled; <code>false</code> if otherwise.
     *
     * @param dataModelFetched  Flag indicating if data was fetched & added to the Data Model.
     *                          <br/><code>true</code> if the dataModel contains data.<br/><code>false</code> if otherwise
     */
    void dataModelFetchFinished(boolean nextFetchPending, boolean cancelledFetch, boolean dataModelFetched);

    /**
     * Event fired when data model encounters an exception when fetching data.
     */
    void dataModelFetchFailed();

}
