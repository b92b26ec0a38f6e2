/*
 * Holds one result column's display state: its name, its width and the in-place and popup editing
 * supports attached to it. Sorting and cell-detail lookups are forwarded to the owning data model
 * with the column's index. Width starts at 100 and changes only through setWidth.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;

public class DataModelViewerColumn implements IDataModelViewerColumn {

    private static final int DEFAULT_WIDTH = 100;

    private final String name;
    private int width;
    /**
     * Position of this column in the data model; every call into dataModel passes it.
     */
    private final int index;
    private final IDataModel dataModel;
    /**
     * Both editing supports stay null until their setters run, and the getters return whatever was
     * last set.
     */
    private IInplaceEditingSupport inplaceEditingSupport;
    private IPopupEditingSupport popupEditingSupport;

    public DataModelViewerColumn(final int index, final String name, final IDataModel dataModel) {
        this.index = index;
        this.name = name;
        this.width = DEFAULT_WIDTH;
        this.dataModel = dataModel;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setInplaceEditingSupport(final IInplaceEditingSupport inplaceEditingSupport) {
        this.inplaceEditingSupport = inplaceEditingSupport;
    }

    public IInplaceEditingSupport getInplaceEditingSupport() {
        return this.inplaceEditingSupport;
    }

    @Override
    public void setPopupEditingSupport(IPopupEditingSupport popupEditingSupport) {
        this.popupEditingSupport = popupEditingSupport;
    }

    public IPopupEditingSupport getPopupEditingSupport() {
        return this.popupEditingSupport;
    }

    /**
     * Passes this column's index and the direction to the data model, which does the sorting.
     */
    public void sort(boolean ascending) {
        dataModel.sort(index, ascending);

    }

    public boolean supportsOrdering() {
        // Looks the details provider up again on each call instead of caching it.
        return dataModel.getCellDetailsProvider(index).supportsOrdering();
    }

    public IDataModelCellDetailsProvider getCellDetailsProvider() {
        return dataModel.getCellDetailsProvider(index);
    }
}
