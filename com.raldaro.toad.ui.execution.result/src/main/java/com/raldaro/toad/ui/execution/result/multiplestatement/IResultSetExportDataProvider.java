/*
 * Supplies export input objects built from the currently selected rows of a result.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;

import java.util.List;

public interface IResultSetExportDataProvider {

    List<IStatementResultExportDTO> createExportDataInputSelectedRows();

}
