package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerCell;

//PART OF WORKAROUND
public class CellEditorUpdateListener extends ColumnViewerEditorActivationListener {

    private StructuredViewer cellViewer;
    private IDataBindingValidationProvider validationProvider;

    // do nothing
    @Override
    public void afterEditorActivated(ColumnViewerEditorActivationEvent event) {
        // NOTHING
    }

    /**
     * Without a viewer nothing is validated or refreshed.
     */
    @Override
    public void afterEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
        //do not refresh when the editor is canceled
        if (cellViewer == null) {
            return;
        }

        // Only event type 2 leads to validation and refresh; other deactivation types leave the
        // viewer untouched.
        if (event.eventType == 2) {

            //check uniqueness of values in columns if required
            ViewerCell modifiedCell = (ViewerCell) event.getSource();
            Object currentItem = getEditingItem(modifiedCell);
            if (currentItem instanceof IColumnViewerSupport) {
              //validate editor's value
                validateCellEditorValue(currentItem, modifiedCell.getColumnIndex());

            }                

            // Refresh and redraw run even when the item has no IColumnViewerSupport, so the cell
            // shows the edited value.
            cellViewer.refresh();
            cellViewer.getControl().redraw();
        }
    }

    // If editing is not alowed, cancel the event
    @Override
    public void beforeEditorActivated(ColumnViewerEditorActivationEvent event) {

        // Without a viewer editing is never cancelled.
        if (cellViewer == null) {
            return;
        }

        ViewerCell modifiedCell = (ViewerCell) event.getSource();
        Object currentItem = getEditingItem(modifiedCell);
        if (currentItem instanceof IColumnViewerSupport) {
            // Items without IColumnViewerSupport are always editable.
            event.cancel = !isEditingAllowed((IColumnViewerSupport) currentItem, modifiedCell.getColumnIndex());
        }
    }

    // do nothing
    @Override
    public void beforeEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
        // do nothing
    }

    /**
     * New virtual method, allowing to change currently edited item, e.g. 
     * call {@link ViewerCell#getElement} on event's source but call 
     * any subclass' method to get another item
     * 
     * @param modifiedCell
     * @return
     */
    protected Object getEditingItem(ViewerCell modifiedCell) {
        // Subclasses may return a different object than the row element; both activation checks
        // and validation use this result.
        return modifiedCell.getElement();
    }

    /**
     * Determine whether the editing is allowed for item.
     * 
     * @param currentItem
     *            current cell data item
     * @param columnIndex
     *            the index of the current column
     * @return true if editing is allowed
     */
    public boolean isEditingAllowed(IColumnViewerSupport currentItem, int columnIndex) {
        // Default allows every column; subclasses restrict by column index.
        return true;
    }

    /**
     * @param value the cellViewer to set
     */
    public final void setCellViewer(StructuredViewer value) {
        this.cellViewer = value;
    }

    /**
     * @param value the validationProvider to set
     */
    public final void setValidationProvider(IDataBindingValidationProvider value) {
        this.validationProvider = value;
    }
    

    /**
     * Validate value of the newly edited value of cell's editor
     * @param currentIndex 
     * @param currentItem 
     */
    protected void validateCellEditorValue(Object currentItem, int currentIndex) {
        // With no provider the edited value is accepted without validation.
        if(validationProvider == null) {
            return;
        }
        
        // Item and index must be set before calculateValidationStatus so the status reflects this
        // cell.
        CellEditorValidationStatusProvider currentCellValidationProvider = validationProvider.getCurrentCellValidationProvider();
        currentCellValidationProvider.setCurrentEditingItem((IColumnViewerSupport) currentItem);
        currentCellValidationProvider.setCurrentCellIndex(currentIndex);
        currentCellValidationProvider.calculateValidationStatus();
    }
}
