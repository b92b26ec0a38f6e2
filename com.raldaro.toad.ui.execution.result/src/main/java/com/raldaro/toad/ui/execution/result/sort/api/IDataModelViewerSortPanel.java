/*
 * Sort panel contract: read the sort columns applied, set a list of them, or start choosing sort
 * columns.
 */
package com.raldaro.toad.ui.execution.result.sort.api;

import java.util.List;

public interface IDataModelViewerSortPanel {

    List<SortColumn> getAppliedSortColumns();

    void setSortColumns(List<SortColumn> sortColumns);

    void selectSortColumns();

}
