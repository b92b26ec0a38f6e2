/*
 * Editing state in which the result grid may be modified, built from a finished statement analysis
 * and the modifier controller that records changes. Each call to getEditingSupportFactory builds a
 * new ViewerEditingSupportFactory from the analysed result-set columns and editable columns, plus
 * the in-place and popup factories and this controller. Disabling editing switches the owning
 * EditingSupport to a new EditLockedState that points back to this instance. Showing the state
 * does the same, so it works as a lock toggle.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

class EditableState implements IEditingState {
    private final EditingSupport editingSupport;
    private final IStatementAnalyzerResult statementAnalyzerResult;
    /**
     * Returned as-is by getModifierController and passed to every viewer factory this state
     * builds, so all of them share one controller.
     */
    private final IModifierController modificationController;

    EditableState(EditingSupport editingSupport, IStatementAnalyzerResult statementAnalyzerResult, IModifierController modificationController) {
        this.editingSupport = editingSupport;
        this.statementAnalyzerResult = statementAnalyzerResult;
        this.modificationController = modificationController;
    }

    @Override
    public void enableEditing() {
        // nothing to do
    }

    @Override
    public void disableEditing() {
        // The locked state keeps a reference to this object, so enableEditing on it restores
        // exactly this analysis and controller.
        editingSupport.changeState(new EditLockedState(editingSupport, this));
    }

    @Override
    public void performAction() {
        // nothing to do
    }

    @Override
    public String toString() {
        return "Editing State - Editable";
    }

    @Override
    public IViewerEditingSupportFactory getEditingSupportFactory() {
        // The factory is rebuilt on every call, so the columns are always read from the current
        // analysis result. The same column lists also reach FkColumnSupportAnalysis through
        // EditingSupport.getFkColumnSupportAnalysis.
        return new ViewerEditingSupportFactory(statementAnalyzerResult.getResultSetColumns(), statementAnalyzerResult.getEditableColumns(),
                                               editingSupport.getInplaceEditingSupportFactory(),
                                               editingSupport.getPopupEditingSupportFactory(), modificationController);
    }

    @Override
    public IModifierController getModifierController() {
        return modificationController;
    }

    @Override
    public boolean canSwitchEditState() {
        return true;
    }

    @Override
    public String getEditingStateInfo() {
        return "The result grid modifications are allowed. ({0})";
    }

    @Override
    public String getEditingStateInfoSimple() {
        return "The result grid modifications are allowed.";
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void showEditingState() {
        // Showing the state locks the grid, the mirror of EditLockedState, which unlocks when it
        // is shown.
        disableEditing();
    }

    @Override
    public boolean canShowEditingState() {
        return true;
    }

    @Override
    public IImageAdapter getIcon() {
        return ImageAdapter.EDITABLE_STATE;
    }

    @Override
    public void accept(IEditingStateVisitor visitor) {
        visitor.visit(this);
    }
}
