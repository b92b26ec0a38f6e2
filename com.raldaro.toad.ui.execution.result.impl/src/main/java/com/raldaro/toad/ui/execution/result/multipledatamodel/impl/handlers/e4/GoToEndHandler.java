/*
 * Moves the result editor to its last row through the navigation controller. The command is
 * enabled only when forward movement is possible and no edit is pending or in progress.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.INavigationController;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/** Jumps to a last row.
 */
public class GoToEndHandler {
    @Execute
    public void execute(IE4ResultEditorPart editor) {
        // The controller decides where the end is and moves there.
        editor.getNavigationController().goToEnd();
    }
    
    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor) {
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        INavigationController navigationController = editor.getNavigationController();

        // Uses canMoveNext, as the next-page handler does. Any pending change, new row or active
        // cell edit disables the jump even when rows remain ahead.
        if (navigationController.canMoveNext() && !infoProvider.hasChanges() && !infoProvider.isCreatingNewRow() && !infoProvider.isEditingActive()) {
            return true;
        }

        return false;
    }
}
