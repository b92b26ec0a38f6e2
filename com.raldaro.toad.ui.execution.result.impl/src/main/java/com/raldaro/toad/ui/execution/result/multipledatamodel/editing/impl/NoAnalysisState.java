/*
 * Represents a result whose editability has not been analyzed, including after a cancelled
 * analysis. showEditingState checks the editing feature through canSwitchEditState, then asks
 * EditingSupport to enable editing. enableEditing replaces this state with an InProgressState that
 * uses the EditingSupport's analyzer. Subclasses can override canSwitchEditState to change the
 * check, and getEditingSupport gives them the shared EditingSupport.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ui.PlatformUI;

class NoAnalysisState implements IEditingState {
    private final EditingSupport editingSupport;

    NoAnalysisState(EditingSupport editingSupport) {
        this.editingSupport = editingSupport;
    }

    @Override
    public void enableEditing() {
        // Analysis starts only when performAction is called on the new InProgressState.
        InProgressState state = new InProgressState(editingSupport, editingSupport.getAnalyzer());
        editingSupport.changeState(state);
    }

    @Override
    public void disableEditing() {
    }

    @Override
    public void performAction() {
    }

    @Override
    public String toString(){
        return "Editing State - No Analysis";
    }

    @Override
    public IViewerEditingSupportFactory getEditingSupportFactory() {
        return ViewerNonEditableEditingSupportFactory.INSTANCE;
    }

    @Override
    public IModifierController getModifierController() {
        return IModifierController.EMPTY_INSTANCE;
    }

    @Override
    public boolean canSwitchEditState() {
       // Unlike LicenseCheckState, this query calls ensureFeatureAvailable rather than
       // isFeatureAvailable.
       FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);

        return featureSupport.ensureFeatureAvailable((editingSupport.getEditingFeatureContext()));
    }

    @Override
    public String getEditingStateInfo() {
        // The text keeps a literal {0} placeholder that this method does not fill; the simple
        // variant below leaves it out.
        return  "Enable Modification ({0})\nThe result grid you're trying to change is not editable.";

    }
    
    @Override
    public String getEditingStateInfoSimple() {
        return "Enable Modification\nThe result grid you're trying to change is not editable.";
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void showEditingState() {
        if(canSwitchEditState())
        {
            // This goes through EditingSupport.enableEditing rather than calling this state's
            // enableEditing directly.
            editingSupport.enableEditing();
        }
        
        
    }

    @Override
    public boolean canShowEditingState() {
        return true;
    }

    @Override
    public IImageAdapter getIcon() {
        return ImageAdapter.NO_ANALYSIS_STATE;
    }

    @Override
    public void accept(IEditingStateVisitor visitor) {
        visitor.visit(this);
    }

    protected EditingSupport getEditingSupport() {
        return editingSupport;
    }
}
