/*
 * E4 handler that deletes a row through the editor's modification controller. It is enabled only
 * when editing is allowed, the provider permits a drop, and the grid is clean.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class DropRowHandler {

    @Execute
    public void execute(IE4ResultEditorPart editor) {
        editor.getModificationController().dropRow();
    }

    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor) {
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        // Dropping is refused while other changes are pending or an editor is open. For example,
        // after a cell edit hasChanges is true and the command is disabled until those changes are
        // dealt with.
        if (infoProvider.canEdit() && infoProvider.canDropRow() && !infoProvider.hasChanges() && !infoProvider.isEditingActive()) {
            return true;
        }
        return false;
    }
}
