/*
 * Steps the result editor back by one window of rows through the navigation controller. It is
 * enabled only when a previous position exists and no edit is pending, active or creating a row.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.INavigationController;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/** Handles the previous window of rows.
 */
public class GoToPreviousPageHandler {
    @Execute
    public void execute(IE4ResultEditorPart editor) {
        // Page size and bounds are handled by the controller.
        editor.getNavigationController().goToPreviousPage();
    }
    
    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor){
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        INavigationController navigationController = editor.getNavigationController();

        // Uses canMovePrevious, as the go-to-beginning handler does. For example, on the first
        // page canMovePrevious is false, so the command is disabled whatever the edit state is.
        if (navigationController.canMovePrevious() && !infoProvider.hasChanges() && !infoProvider.isCreatingNewRow() && !infoProvider.isEditingActive()) {
            return true;
        }
        
        return false;
    }
}
