/*
 * Final state for a statement the analyzer reported as not editable, holding the analyzer's
 * message. The grid gets non-editable viewer support and the empty modifier controller.
 * enableEditing, disableEditing and performAction do nothing, so no call on this state leads to
 * another state. showEditingState shows the message in a ResultSetModificationUnsupportedDialog.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.string.Str;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class NonEditableState implements IEditingState {
    /**
     * When Str.isEmpty reports this empty, getEditingStateInfo falls back to a generic text.
     */
    private final String message;

    NonEditableState(String message) {
        this.message = message;
    }

    @Override
    public void enableEditing() {
    }

    @Override
    public void disableEditing() {
    }

    @Override
    public void performAction() {
    }

    @Override
    public String toString(){
        return "Editing State - Non Editable";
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
        return true;
    }

    @Override
    public String getEditingStateInfo() {
        if(!Str.isEmpty(message))
        {
            return message;
        }
        else
        {
            return  "The result grid you're trying to change is not editable.";
        }
        
    }
    
    @Override
    public String getEditingStateInfoSimple() {
        return getEditingStateInfo();
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void showEditingState() {
        // Display.getCurrent() is null off the SWT UI thread, so this must run on that thread.
        Shell shell = Display.getCurrent().getActiveShell();
        // The dialog receives the stored message as it is, not the fallback text from
        // getEditingStateInfo.
        ResultSetModificationUnsupportedDialog dialog= new ResultSetModificationUnsupportedDialog(shell,message);
        dialog.create();
        dialog.open();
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
}
