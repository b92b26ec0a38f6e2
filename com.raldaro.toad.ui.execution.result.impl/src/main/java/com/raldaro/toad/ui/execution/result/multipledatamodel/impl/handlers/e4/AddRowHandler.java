/*
 * E4 handler that adds a new row to the result grid through the editor's modification controller.
 * It is enabled only when the grid is editable and clean: no pending changes and no open editor.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class AddRowHandler {

    @Execute
    public void execute(IE4ResultEditorPart editor) {
        editor.getModificationController().addRow();
    }

    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor) {
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        // All four conditions must hold. For example, once a cell has been changed, hasChanges is
        // true and the command stays disabled even though a new row could be added.
        if (infoProvider.canAddNewRow() && !infoProvider.hasChanges() && infoProvider.canEdit() && !infoProvider.isEditingActive()) {
            return true;
        }
        return false;
    }

}
