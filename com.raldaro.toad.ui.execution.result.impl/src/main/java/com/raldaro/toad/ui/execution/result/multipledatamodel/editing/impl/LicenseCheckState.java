/*
 * Holds an analyzed, editable result that waits on a license feature check before editing can
 * start. canSwitchEditState asks the workbench's FeatureSupport whether the editing feature
 * context of EditingSupport is available. When it is, enableEditing (also reached through
 * performAction) replaces this state with an EditableState built from the stored analysis result
 * and a new modification controller. showEditingState calls ensureFeatureAvailable instead; if
 * that reports the feature unavailable, the state is replaced by a fresh LicenseCheckState for the
 * same result. Until the switch happens, the grid stays non-editable.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ui.PlatformUI;

public class LicenseCheckState implements IEditingState {
    private final EditingSupport editingSupport;
    private final IStatementAnalyzerResult statementAnalyzerResult;

    public LicenseCheckState(EditingSupport editingSupport, IStatementAnalyzerResult statementAnalyzerResult) {
        this.editingSupport = editingSupport;
        this.statementAnalyzerResult = statementAnalyzerResult;
    }

    @Override
    public void enableEditing() {
        // Without the feature the call does nothing and this state stays in place.
        if (canSwitchEditState()) {
            IEditingState editableState = new EditableState(editingSupport, statementAnalyzerResult,
                    editingSupport.getModificationControllerFactory()
                            .createModificationController(statementAnalyzerResult)
            );
            editingSupport.changeState(editableState);
        }
    }

    @Override
    public void disableEditing() {
    }

    @Override
    public void performAction() {
       // enableEditing repeats the same check, so the feature is queried twice on this path.
       if(canSwitchEditState()) enableEditing();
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
        // FeatureSupport is looked up from the workbench's Eclipse context on every call, so the
        // answer reflects availability at the moment of asking.
        FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);

        return featureSupport.isFeatureAvailable(editingSupport.getEditingFeatureContext());
    }

    @Override
    public String getEditingStateInfo() {
    	// The detailed info is empty; only the simple text carries the license message.
    	return "";
    }
    
    @Override
    public String getEditingStateInfoSimple() {
        return "A valid license is required to enable modifications.";
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void showEditingState() {
        FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);
        // This uses ensureFeatureAvailable rather than the isFeatureAvailable query in
        // canSwitchEditState. When it succeeds, this method changes no state itself.
        if (!featureSupport.ensureFeatureAvailable(editingSupport.getEditingFeatureContext()))
        {
            editingSupport.changeState(new LicenseCheckState(editingSupport, statementAnalyzerResult));
        }

    }

    @Override
    public boolean canShowEditingState() {
        return true;
    }

    @Override
    public IImageAdapter getIcon() {
        return ImageAdapter.NON_EDITABLE_STATE;
    }

    @Override
    public void accept(IEditingStateVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String toString(){
        return "Editing State - License Check State";
    }
}
