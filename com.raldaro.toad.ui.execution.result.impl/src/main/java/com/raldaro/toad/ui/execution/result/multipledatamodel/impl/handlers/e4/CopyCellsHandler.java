/*
 * Copies one of two things through the result controller. If an in-place editor is open, it copies
 * the text selected inside that editor; otherwise it copies the selected grid cells.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CopyCellsHandler {

    @Execute
    public void execute(IE4ResultEditorPart editorPart, IGridViewerSelectionProvider selectionProvider, IMultipleStatementResultController editorController) {
        IEditStateInfoProvider editStateInfoProvider = editorPart.getEditStateInfoProvider();
        // While an in-place editor is open, the copy applies to the editor's text selection, not
        // to the cell that hosts the editor.
        if (editStateInfoProvider.isEditingActive()) {
            editorController.copyInplaceEditorSelection();
        } else {
            IStructuredSelection selection = selectionProvider.getCellSelections();
            editorController.copyCell(selection);
        }
    }
    
    /**
     * Enabled whenever at least one cell is selected. This check ignores the editor state, so an
     * open editor with an empty cell selection still leaves the command disabled.
     */
    @CanExecute
    public boolean canExecute(IGridViewerSelectionProvider selectionProvider) {
        IStructuredSelection selection = selectionProvider.getCellSelections();
        return !selection.isEmpty();
    }

}
