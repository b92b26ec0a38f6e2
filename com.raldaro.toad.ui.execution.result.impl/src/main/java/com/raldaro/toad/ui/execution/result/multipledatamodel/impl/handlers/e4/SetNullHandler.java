/*
 * Command handler that sets the first selected cell to null through the result controller. It is
 * enabled only when a CellNullablilityCheck, built from the editor's edit state and the current
 * selection, allows it.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SetNullHandler {

   @Execute
   public void execute(IGridViewerSelectionProvider selectionProvider, IMultipleStatementResultController cellController) {
      // Only the first selected cell is changed; any other selected cells are left as they are.
      IDataModelCell cell = (IDataModelCell) selectionProvider.getCellSelections().getFirstElement();
      cellController.setNull(cell);
   }

   @CanExecute
   public boolean canExecute(IE4ResultEditorPart editorPart, IGridViewerSelectionProvider selectionProvider) {
      // A new check is built for each query, so enablement follows the selection and edit state at
      // that moment.
      CellNullablilityCheck nullability = new CellNullablilityCheck(editorPart.getEditStateInfoProvider(), selectionProvider);
      return nullability.canNull();
   }

}
