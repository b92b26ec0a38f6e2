/*
 * Hides a grid column through the editor's column visibility controller. It is enabled while more
 * columns are visible.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class HideColumnHandler {
    @Execute
    public void execute(IE4ResultEditorPart editorPart) {
        editorPart.getColumnVisibilityController().hideColumn();
    }

    @CanExecute
    public boolean canExecute(IE4ResultEditorPart editorPart) {
        // When isMoreColumnsVisible is false, hiding is disabled, which keeps at least some
        // columns on screen.
        return editorPart.getColumnVisibilityController().isMoreColumnsVisible();
    }
}
