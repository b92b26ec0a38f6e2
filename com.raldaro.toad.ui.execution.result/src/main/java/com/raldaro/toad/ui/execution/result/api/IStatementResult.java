/*
 * Represents the outcome of one executed statement: when it started, how long it took, its script
 * and offset, its data model and dataset, and editing support with state listeners. It can be
 * re-executed, exported and disposed, and carries a string-keyed metadata map whose keys are
 * listed in IStatementResultMetadata.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;

public interface IStatementResult {
    LocalDateTime getStart();

    Duration getDuration();

    String getScript();

    IDataModel getDataModel();

    int getOffset();

    IEditingSupport getEditingSupport();

    void addEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener);

    void removeEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener);

    /**
     * Builds a convertible object from selected cells in the given column order, using the given
     * column types and titles.
     */
    IWConvertableObject getConvertableObject(List<IDataModelCell> seletectedCells, int[] columnOrder, String inputValue, List<IExportColumnType> columnTypes, List<String> colTitles);

    IDataset getDataset();

    void reExecute();

    void reExecute(FilterAction filterAction, List<SortColumn> sortColumns);

    void dispose();

    int getColumnCount();

    boolean canExport();

    /**
     * Returns the context for the eclipse services.
     */
    IEclipseContext getContext();

    /**
     * Looks up one entry of the metadata map by key.
     */
    Object getMetadata(String key);

    Map<String,Object> getMetadata();

    /**
     * Merges the given map into the metadata.
     */
    void addAllMetadata(Map<String,Object> map);
}
