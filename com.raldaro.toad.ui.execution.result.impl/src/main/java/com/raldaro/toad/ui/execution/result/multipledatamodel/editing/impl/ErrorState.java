/*
 * Editing state after statement analysis failed, holding the failure. It offers the non-editable
 * viewer factory and the empty modifier controller, so the grid cannot be changed. Enabling
 * editing retries by switching the support to a new InProgressState that uses the support's
 * analyzer. Showing the state opens a dialog explaining the failure, and disabling does nothing.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class ErrorState implements IEditingState {
    private final EditingSupport editingSupport;
    private final Throwable e;

    ErrorState(EditingSupport editingSupport, Throwable e) {
        this.editingSupport = editingSupport;
        this.e = e;
    }

    @Override
    public void enableEditing() {
        // A fresh in-progress state is created on each retry. The failed state is dropped rather
        // than kept for a later return.
        InProgressState state = new InProgressState(editingSupport, editingSupport.getAnalyzer());
        editingSupport.changeState(state);
    }

    @Override
    public void disableEditing() {}

    @Override
    public void performAction() {
        // nothing to do
    }

    @Override
    public String toString() {
        // StringBuilder appends a null message as the text "null".
        return new StringBuilder("Editing State - Error: ").append(e.getMessage()).toString();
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
        return "Toad was unable to analyze query.";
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
        // A null or empty exception message becomes "No error message", so the dialog never shows
        // blank text.
        String message = e.getMessage() == null || e.getMessage().isEmpty() ? "No error message" : e.getMessage();
        // Display.getCurrent() is non-null only on the SWT UI thread, so this method must be
        // called there.
        Shell shell = Display.getCurrent().getActiveShell();
        ResultSetModificationUnsupportedDialog dialog = new ResultSetModificationUnsupportedDialog(shell, message);
        dialog.create();
        dialog.open();
    }

    @Override
    public boolean canShowEditingState() {
        return true;
    }

    @Override
    public IImageAdapter getIcon() {
        return ImageAdapter.ERROR_STATE;
    }

    @Override
    public void accept(IEditingStateVisitor visitor) {
        visitor.visit(this);
    }
}
