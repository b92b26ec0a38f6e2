/*
 * Moves the result editor to its first row through the editor's navigation controller. The command
 * is enabled only when moving back is possible and no edit is pending, active or creating a new
 * row.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.INavigationController;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/** Jumps to a first row.
 */
public class GoToBeginningHandler {
    @Execute
    public void execute(IE4ResultEditorPart editor) {
        // Delegates entirely to the navigation controller, which tracks the current position.
        editor.getNavigationController().goToBeginning();    
    }
    
    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor) {
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        INavigationController navigationController = editor.getNavigationController();

        // All four conditions must hold. For example, when the grid is not on the first row but
        // has unsaved changes, the command stays disabled, so navigation never happens while edits
        // are pending.
        if (navigationController.canMovePrevious() && !infoProvider.hasChanges() && !infoProvider.isCreatingNewRow() && !infoProvider.isEditingActive()) {
            return true;
        }

        return false;
    }
}
