/*
 * Cuts the value of one selected cell through the result controller. Enablement requires exactly
 * one selected cell that meets three conditions: its value is not null,
 * SelectionModifiableByEditor reports the selection as modifiable, and its column is nullable.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CutCellHandler {

    @Execute
    public void execute(IGridViewerSelectionProvider selectionProvider, IMultipleStatementResultController editorController) {
        IStructuredSelection selection = selectionProvider.getCellSelections();
        // The whole selection is passed on; the enablement check has already limited it to a
        // single cell.
        editorController.cut(selection);
    }

    @CanExecute
    public boolean canExecute(IE4ResultEditorPart editorPart, IEditableDataModelViewer dataModelViewer,
            IGridViewerSelectionProvider selectionProvider) {
        IStructuredSelection selection = selectionProvider.getCellSelections();
        // A selection of zero cells or of several cells disables cutting.
        if (selection.size() == 1) {
            IDataModelCell cell = (IDataModelCell)selection.getFirstElement();  
            IDataModelCellDetailsProvider dataModelCellDetailsProvider = cell.getDataModelCellDetailsProvider();
            SelectionModifiableByEditor editorModifiable = new SelectionModifiableByEditor(dataModelViewer, selectionProvider);
            // A null value is rejected, and the nullable check ties cutting to columns that accept
            // null.
            if(cell.getValue()!=null && editorModifiable.isModifiable() && dataModelCellDetailsProvider.isNullable()) {
                return true;
            }else {
                return false;
            }   
        } else {
            return false;
        }                
    }    
    
}
