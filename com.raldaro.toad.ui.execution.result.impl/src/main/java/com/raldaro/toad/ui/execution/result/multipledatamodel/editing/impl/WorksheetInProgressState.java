/*
 * In-progress editing state for worksheets. It keeps InProgressState's statement-analysis flow,
 * and when that flow produces a result it moves to a LicenseCheckState built from that result, as
 * the editable state.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzer;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;

public class WorksheetInProgressState extends InProgressState {
    WorksheetInProgressState(EditingSupport editingSupport, IStatementAnalyzer analyzer) {
        super(editingSupport, analyzer);
    }

    @Override
    protected IEditingState createEditableState(IStatementAnalyzerResult statementAnalyzerResult) {
        return new LicenseCheckState(getEditingSupport(), statementAnalyzerResult);
    }
}
