/*
 * Editing state for a result that is locked against modification. It hands the viewer the
 * non-editable support factory and the empty modifier controller, so no cell can be changed while
 * it is current. Enabling editing, or showing the state, switches the owning EditingSupport back
 * to the EditableState given at construction. Disabling does nothing because the result is already
 * locked.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

class EditLockedState implements IEditingState {
    private final EditingSupport editingSupport;
    /**
     * The editable state to return to; it keeps the earlier analysis result and modifier
     * controller, so unlocking does not analyse the statement again.
     */
    private final EditableState editableState;

    EditLockedState(EditingSupport editingSupport, EditableState editableState) {
        this.editingSupport = editingSupport;
        this.editableState = editableState;
    }

    @Override
    public void enableEditing() {
        // Hands control back to the support, which stores the editable state and notifies its
        // listeners.
        editingSupport.changeState(editableState);
    }

    @Override
    public void disableEditing() {}

    @Override
    public void performAction() {
        // nothing to do
    }

    @Override
    public String toString() {
        return "Editing State - Edit Locked";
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
        // The {0} placeholder is left in the text for a caller to fill in.
        return "Result is locked for modification. ({0})";
    }

    @Override
    public String getEditingStateInfoSimple() {
        return "Result is locked for modification.";
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void showEditingState() {
        // Showing the locked state acts as a toggle, so the same action unlocks the grid.
        enableEditing();
    }

    @Override
    public boolean canShowEditingState() {
        return true;
    }

    @Override
    public IImageAdapter getIcon() {
        return ImageAdapter.EDIT_LOCKED_STATE;
    }

    @Override
    public void accept(IEditingStateVisitor visitor) {
        visitor.visit(this);
    }
}
