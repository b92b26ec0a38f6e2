/*
 * Controls sorting of a result view: apply a list of sort columns and get a boolean result, read
 * the current ones, start choosing columns, and list the viewer columns.
 */
package com.raldaro.toad.ui.execution.result.sort.api;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;

import java.util.List;

public interface ISortController {

    boolean applySort(List<SortColumn> sortColumns);

    List<SortColumn> getSortColumns();

    void selectSortColumns();

    List<IDataModelViewerColumn> getViewerColumns();

}
