/*
 * Exports chosen statement DTOs with an SWT shell, and reports whether the export wizard can open
 * for a selection.
 */
package com.raldaro.toad.ui.execution.result.api;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public interface IExportDataGrid {

    void exportGridContent(List<IStatementResultExportDTO> result, Shell shell);

    boolean canOpenExportWizard(List<IStatementResultExportDTO> selectedStatements);

}
