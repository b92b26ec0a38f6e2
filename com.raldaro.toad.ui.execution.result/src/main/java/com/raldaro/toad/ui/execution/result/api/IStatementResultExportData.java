/*
 * Exports a list of whole statement results, given an SWT shell.
 */
package com.raldaro.toad.ui.execution.result.api;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public interface IStatementResultExportData {

    void exportStatements(List<IStatementResult> statementResults, Shell shell);

}
