/*
 * Editing support for a viewer that does not edit, as a single enum constant. Its switching and
 * listener methods do nothing, and its boolean queries report that editing can neither be switched
 * nor shown and that analysis is finished. It returns the same values as
 * IEditingSupport.EMPTY_EDITING_SUPPORT except for its state text, which reads "Read-only viewer"
 * instead of being empty.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

/**
 * Editing support for viewers in read-only mode.
 *
 */
public enum ReadOnlyEditingSupport implements IEditingSupport {

    /**
     * An enum singleton gives exactly one instance, which serialization and reflection cannot
     * duplicate.
     */
    INSTANCE;

    @Override
    public void enableEditing() {
        // Read-only support ignores.
    }

    @Override
    public void disableEditing() {
        // Read-only support ignores.
    }

    @Override
    public void  addStateListener(IEditingSupportStateListener listener) {
        // Read-only support ignores.
    }

    @Override
    public void  removeStateListener(IEditingSupportStateListener listener) {
        // Read-only support ignores.
    }

    @Override
    public IModifierController getModifierController() {
        return IModifierController.EMPTY_INSTANCE;
    }

    @Override
    public boolean canSwitchEditState() {
        return false;
    }

    @Override
    public String getEditingStateInfo() {
        return "Read-only viewer";
    }

    @Override
    public String getEditingStateInfoSimple() {
        // The simple text delegates to the full text, so a change to getEditingStateInfo changes
        // both labels.
        return getEditingStateInfo();
    }

    @Override
    public boolean isInAnalysisProgress() {
        return false;
    }

    @Override
    public void showEditingState() {
        // Read-only support ignores.
    }

    @Override
    public boolean canShowEditingState() {
        return false;
    }

    @Override
    public IImageAdapter getIcon() {
        return null;
    }

    @Override
    public void setStatementResultListener(IStatementResultListener editingSupportListener) {
        // Read-only support ignores.

    }

    @Override
    public void requestReplaceStatement(String newStatement) {
        // Read-only support ignores.

    }

    @Override
    public boolean isStatementInEditorUnchanged() {
        return false;
    }

    @Override
    public IFkColumnSupportAnalysis getFkColumnSupportAnalysis() {
        return IFkColumnSupportAnalysis.NO_SUPPORT;
    }
    
    @Override
    public EditingState getEditingState() {
        return EditingState.OTHER;
    }
    
    @Override
    public boolean isAnalysisComplete() {
        // Analysis is reported complete and never in progress, matching isInAnalysisProgress.
        return true;
    }
}
