/*
 * Fits column widths to their content by delegating to the editor part.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import org.eclipse.e4.core.di.annotations.Execute;

public class PackColumnsHandler {
    @Execute
    public void execute(IE4ResultEditorPart editorPart) {
        // Always enabled, since no canExecute method is declared.
        editorPart.packColumns();
    }
}
