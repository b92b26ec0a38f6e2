/*
 * Copies the selected rows through the result controller. The command is enabled whenever any cell
 * is selected.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CopySelectedRowsHandler {

    @Execute
    public void execute(IMultipleStatementResultController editorController) {
       // No selection is passed here, unlike the cell copy handler; the controller call takes no
       // arguments.
       editorController.copyRows();
    }
    
    @CanExecute
    public boolean canExecute(IGridViewerSelectionProvider selectionProvider) {
        IStructuredSelection selection = selectionProvider.getCellSelections();
        return !selection.isEmpty();
    }

}
