/*
 * Holds a data model and one row in final fields set by the constructor; IDataModelListener's row
 * insert, delete and update callbacks receive it.
 */
package com.raldaro.toad.execution.result.datamodel.api;

public class DataModelRowChangedEvent {
    private final IDataModelRow row;
    private final IDataModel dataModel;

    public DataModelRowChangedEvent(IDataModel dataModel, IDataModelRow row) {
        this.dataModel = dataModel;
        this.row = row;
    }

    public IDataModelRow getRow() {
        return row;
    }

    public IDataModel getDataModel() {
        return dataModel;
    }
}
