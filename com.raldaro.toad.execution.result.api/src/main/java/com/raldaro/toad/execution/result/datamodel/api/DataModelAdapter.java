/*
 * Implements all six IDataModelListener callbacks as empty methods, so a subclass overrides only
 * the events it needs; a method added to IDataModelListener needs a matching no-op here.
 */
package com.raldaro.toad.execution.result.datamodel.api;

public class DataModelAdapter implements IDataModelListener {
    @Override
    public void dataModelRowInserted(DataModelRowChangedEvent event) { }

    @Override
    public void dataModelRowDeleted(DataModelRowChangedEvent event) { }

    @Override
    public void dataModelRowUpdated(DataModelRowChangedEvent event) { }

    @Override
    public void dataModelFetchStarted() { }

    @Override
    public void dataModelFetchFinished(boolean nextFetchPending, boolean cancelled, boolean fullyFetched) { }

    @Override
    public void dataModelFetchFailed() { }
}
