/*
 * No-analysis state for worksheets that always allows switching. Enabling editing replaces the
 * current state with a WorksheetInProgressState that uses the support's analyzer.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

public class WorksheetNoAnalysisState extends NoAnalysisState {
    WorksheetNoAnalysisState(EditingSupport editingSupport) {
        super(editingSupport);
    }

    @Override
    public boolean canSwitchEditState() {
        return true;
    }

    @Override
    public void enableEditing() {
        EditingSupport editingSupport = getEditingSupport();

        WorksheetInProgressState state = new WorksheetInProgressState(editingSupport, editingSupport.getAnalyzer());

        editingSupport.changeState(state);

    }
}
