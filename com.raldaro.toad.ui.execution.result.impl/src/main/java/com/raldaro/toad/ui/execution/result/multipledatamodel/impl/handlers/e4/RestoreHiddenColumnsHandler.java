/*
 * Shows all hidden grid columns again through the column visibility controller.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class RestoreHiddenColumnsHandler {
    @Execute
    public void execute(IE4ResultEditorPart editorPart) {
        editorPart.getColumnVisibilityController().restoreHiddenColumns();
    }

    @CanExecute
    public boolean canExecute(IE4ResultEditorPart editorPart) {
        // Enabled only while at least one column is hidden, so the command has something to
        // restore.
        return editorPart.getColumnVisibilityController().isSomeColumnHidden();
    }
}
