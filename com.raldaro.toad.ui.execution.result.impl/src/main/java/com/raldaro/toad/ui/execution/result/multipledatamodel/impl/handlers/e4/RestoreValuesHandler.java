/*
 * Discards pending edits in the result editor through its modification controller.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class RestoreValuesHandler {
    @Execute
    public void execute(IE4ResultEditorPart editor) {
        editor.getModificationController().discardChanges();
    }

    @CanExecute
    public boolean isEnabled(IE4ResultEditorPart editor) {
        // Both conditions must hold. The editor must allow editing and have changes that can be
        // discarded. A read-only result is disabled even if canDiscardChanges is true.
        if (editor.getEditStateInfoProvider().canEdit()
                && editor.getEditStateInfoProvider().canDiscardChanges())
            return true;
        return false;
    }
}
