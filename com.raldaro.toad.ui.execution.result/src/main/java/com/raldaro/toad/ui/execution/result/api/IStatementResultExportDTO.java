/*
 * Describes one statement for export: the statement, the first cell of each selected row, the full
 * and visible column orders, and hidden column names.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;

import java.util.List;

public interface IStatementResultExportDTO {

    IStatementResult getStatement();

    List<IDataModelCell> getSelectedRowFirstCells();

    int[] getColumnOrder();

    List<String> getHiddenColumns();

    int[] getVisibleColumnsOrder();

}
