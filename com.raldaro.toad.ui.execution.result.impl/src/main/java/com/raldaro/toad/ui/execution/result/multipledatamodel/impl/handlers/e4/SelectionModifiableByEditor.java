/*
 * Decides whether the current grid selection can be edited. Exactly one cell must be selected, and
 * it must be editable in place or, failing that, modifiable through a popup editor, which also
 * needs exactly one selected row. Each call reads fresh selections from the provider, so the
 * answer matches the selection at call time.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

public class SelectionModifiableByEditor {

   private final IEditableDataModelViewer dataModelViewer;
   private final IGridViewerSelectionProvider selectionProvider;

   public SelectionModifiableByEditor(IEditableDataModelViewer dataModelViewer, IGridViewerSelectionProvider selectionProvider) {
      this.dataModelViewer = dataModelViewer;
      this.selectionProvider = selectionProvider;
   }

   /**
    * No selected cells or several give false without consulting the viewer; two selected cells,
    * for example, return false.
    */
   boolean isModifiable() {
      IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
      if (cellsSelection.size() == 1) {
         final IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
         if (dataModelViewer.isCellEditable(cell)) {
            return true;
         } else {
            return isModifiableByPopupEditor();
         }
      } else {
         return false;
      }
   }

   /**
    * Re-reads the cell selection and also requires a single selected row. The row element is a
    * list of cells, passed with the cell's column index so the viewer judges that column within
    * that row.
    */
   private boolean isModifiableByPopupEditor() {
      final IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
      final IStructuredSelection rowsSelection = selectionProvider.getRowSelection();
      if (rowsSelection.size() == 1 && cellsSelection.size() == 1) {
         List<IDataModelCell> row = (List<IDataModelCell>) rowsSelection.getFirstElement();
         IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();

         return dataModelViewer.isCellModifiableByPopup(row, cell.getColumnIndex());
      }

      return false;
   }
}
