/*
 * Cell editor listener for a foreign key column table whose rows are WDbConstraintColumn wrappers.
 * Validation and the editing permission check run against each row's current key column rather
 * than the row itself. On activation it reloads the validator's uniqueness list from all columns.
 * After a deactivation of event type 2 it records the edited row among the structure's tainted
 * columns. fkColumnsStructure must be set before such a deactivation, or the tracking step throws.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;

import java.util.List;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Update listener class is responsible for
 * <ul>
 * <li>refreshing the referenced columns' list
 * <li>tracking edited columns
 * <li>validating value of edited column
 * </ul>
 * 
 * 
 */
public class ForeignKeyColumnCellEditorUpdateListener extends CellEditorUpdateListener {

    private SingleColumnValidationStatusProvider cellEditorValidationStatusProvider;
    private List<WDbColumn> allColumns;
    private ForeignKeyColumnsStructure fkColumnsStructure;

    @Override
    public void afterEditorActivated(ColumnViewerEditorActivationEvent event) {

        super.afterEditorActivated(event);

        //update validation provider list of items
        if (cellEditorValidationStatusProvider != null) {
            // The raw List cast lets the column list pass to the provider; running on every
            // activation means the uniqueness check sees the list as it is when this editor opens.
            cellEditorValidationStatusProvider.refreshUniqueItems((List) allColumns);
        }
    }

    @Override
    public void afterEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
        super.afterEditorDeactivated(event);

        // Only event type 2 is tracked, the same type on which the parent validates and refreshes;
        // other deactivations leave the tainted map untouched.
        if (event.eventType == 2) {
            //track edited columns
            ViewerCell modifiedCell = (ViewerCell) event.getSource();
            WDbConstraintColumn currentConstraintColumn = (WDbConstraintColumn) modifiedCell.getElement();
            // Keyed by constraint column name, so editing the same row twice keeps a single entry
            // holding the latest object.
            fkColumnsStructure.getTaintedColumns().put(currentConstraintColumn.getName(), currentConstraintColumn);
        }
    }

    @Override
    protected Object getEditingItem(ViewerCell modifiedCell) {
        // Redirects the parent's validation and isEditingAllowed check to the wrapped key column,
        // in both beforeEditorActivated and afterEditorDeactivated.
        return ((WDbConstraintColumn) modifiedCell.getElement()).getCurrentKeyColumn(); 
    }

    /**
     * @param value the allColumns to set
     */
    public final void setAllColumns(List<WDbColumn> value) {
        this.allColumns = value;
    }

    /**
     * @param value the fkColumnsStructure to set
     */
    public final void setFkColumnsStructure(ForeignKeyColumnsStructure value) {
        this.fkColumnsStructure = value;
    }

    /**
     * @param value the cellEditorValidationStatusProvider to set
     */
    public final void setNameCellEditorValidationStatusProvider(SingleColumnValidationStatusProvider value) {
        this.cellEditorValidationStatusProvider = value;
    }

}
