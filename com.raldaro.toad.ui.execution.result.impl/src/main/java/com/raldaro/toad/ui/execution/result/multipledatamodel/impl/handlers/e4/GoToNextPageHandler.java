/*
 * Advances the result editor by one window of rows through the navigation controller. It is
 * enabled only when a next position exists and the editor has no pending or active edits.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.INavigationController;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/** Handles the next window of rows.
 */
public class GoToNextPageHandler {
    @Execute
    public void execute(IE4ResultEditorPart editor) {
        // How large a page is depends on the controller, not on this handler.
        editor.getNavigationController().goToNextPage();
    }

    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor) {
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        INavigationController navigationController = editor.getNavigationController();

        // Same gate as the go-to-end handler. canMoveNext must be true and hasChanges,
        // isCreatingNewRow and isEditingActive must all be false, so unsaved edits block paging.
        if (navigationController.canMoveNext() && !infoProvider.hasChanges() && !infoProvider.isCreatingNewRow() && !infoProvider.isEditingActive()) {
            return true;
        }

        return false;
    }
}
