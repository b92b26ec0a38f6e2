/*
 * E4 handler that commits the pending grid edits through the editor's modification controller.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ApplyChangesHandler {

    @Execute
    public void execute(IE4ResultEditorPart editor) {
        editor.getModificationController().applyChanges();
    }

    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor) {
        // Enabled only when editing is allowed at all and the provider also reports changes that
        // can be applied. Both queries go to the same editor's provider.
        if (editor.getEditStateInfoProvider().canEdit() && editor.getEditStateInfoProvider().canApplyChanges()) {
            return true;
        } else {
            return false;
        }
    }

}
