/*
 * Contract through which a result viewer controls editing: switching it on and off, listening for
 * state changes, reporting analysis progress and state, and routing statement replacement to a
 * listener. The nested EmptyEditingSupport, shared as EMPTY_EDITING_SUPPORT, gives callers a
 * non-null instance whose methods do nothing or return neutral values.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

public interface IEditingSupport {

    /**
     * Interface fields are implicitly public static final, so this one instance is shared by all
     * users.
     */
    public static IEditingSupport EMPTY_EDITING_SUPPORT = new EmptyEditingSupport();

    void                       enableEditing();

    void                       disableEditing();

    void                       addStateListener(IEditingSupportStateListener listener);

    void                       removeStateListener(IEditingSupportStateListener listener);

    IModifierController        getModifierController();

    boolean                    canSwitchEditState();

    String                     getEditingStateInfo();

    String                     getEditingStateInfoSimple();

    IImageAdapter              getIcon();

    boolean                    isInAnalysisProgress();

    void                       showEditingState();

    boolean                    canShowEditingState();

    void setStatementResultListener(IStatementResultListener editingSupportListener);

    void requestReplaceStatement(String newStatement);

    boolean isStatementInEditorUnchanged();

    IFkColumnSupportAnalysis getFkColumnSupportAnalysis();
    
    EditingState getEditingState();
    
    /**
     * Returns true if and only if this editing support is finished with analysis of underlying statement.
     * @return
     */
    boolean isAnalysisComplete();

    /**
     * The table the analysis found as the statement's single source, or null when there is none.
     * The result's export names its INSERT target after it.
     */
    default IDbo getSource() {
        // EmptyEditingSupport does not override this default, so it reports no source.
        return null;
    }


    /**
     * Listener registration and state changes are ignored, and queries return neutral values:
     * false, empty text, a null icon, the empty modifier controller and no foreign key support.
     */
    class EmptyEditingSupport implements IEditingSupport {

        @Override
        public void enableEditing() {
            // Nothing to do.
        }

        @Override
        public void disableEditing() {
            // Nothing to do.
        }

        @Override
        public void  addStateListener(IEditingSupportStateListener listener) {
            // Nothing to do.
        }

        @Override
        public void  removeStateListener(IEditingSupportStateListener listener) {
            // Nothing to do.
        }

        @Override
        public IModifierController getModifierController() {
            // Returns the shared empty controller rather than null.
            return IModifierController.EMPTY_INSTANCE;
        }

        @Override
        public boolean canSwitchEditState() {
            return false;
        }

        @Override
        public String getEditingStateInfo() {
            return "";
        }

        @Override
        public boolean isInAnalysisProgress() {
            return false;
        }

        @Override
        public void showEditingState() {
            // Nothing to do.
        }

        @Override
        public boolean canShowEditingState() {
            return false;
        }

        @Override
        public IImageAdapter getIcon() {
            // The icon is null, so code that draws it must handle a missing icon.
            return null;
        }

        @Override
        public void setStatementResultListener(IStatementResultListener editingSupportListener) {
            // Nothing to do.
        }

        @Override
        public void requestReplaceStatement(String newStatement) {
            // Nothing to do.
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
        public String getEditingStateInfoSimple() {
            return "";
        }
        
        @Override
        public EditingState getEditingState() {
            return EditingState.OTHER;
        }
        
        @Override
        public boolean isAnalysisComplete() {
            // Analysis counts as complete from the start, which agrees with isInAnalysisProgress
            // returning false.
            return true;
        }
    }
}
