/*
 * Holds at most one pending row edit (an insert, update or delete) and hands it to an asynchronous
 * database modifier. Staged cell values, add, drop, commit and rollback all go through the main
 * modifier, and applyChangesIndependently sends the same pending edit through a second modifier.
 * The database calls return before the work ends, so modifierRow stays set until
 * modificationFinished either clears it on success or records the error row and message. Most
 * can/is queries compare modifierRow with IModifierRow.EMPTY_INSTANCE by identity, so that
 * sentinel must be restored, never copied, to mean "nothing pending".
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.datamodel.impl.DataModelCell;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IStageModificationListener;
import com.raldaro.toad.execution.result.modifier.api.ModifierRow;
import com.raldaro.toad.execution.result.modifier.impl.IDatabaseModifierAsync;
import com.raldaro.toad.execution.result.modifier.impl.ModifierDataModelRow;
import com.raldaro.toad.util.exception.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;

public class ModifierController implements IModifierController {

    /**
     * The single pending edit, or EMPTY_INSTANCE when nothing is staged; replaced on every addRow,
     * dropRow, discard or switch to another row.
     */
    private IModifierRow modifierRow;
    /**
     * Main modifier; it also runs commit, rollback and the progress listeners registered through
     * this controller.
     */
    private final IDatabaseModifierAsync modifier;
    /**
     * Used only by applyChangesIndependently.
     */
    private final IDatabaseModifierAsync independentModifier;
    private final List<IDataModelCellDetailsProvider> cellDetailProviderList;
    private final ListenerList<IStageModificationListener> stagedModificationListeners;
    /**
     * Rows of the last multi-row delete, kept so an error reported for one of them can be matched
     * in getErrorRow; cleared at the next dropRows or after a successful finish.
     */
    private final List<IModifierRow> rowsToDelete;
    /**
     * Row and message of the last failed modification; both reset together by clearErrorRow.
     */
    private IModifierRow errorRow = IModifierRow.EMPTY_INSTANCE;
    private String errorMessage = "";
    private final IAutoCommitState autoCommitState;
    /**
     * Becomes true after a successful modification on a real row and gates canCommit and
     * canRollback; can also be set from outside.
     */
    private boolean hasUncommitedChanges;

    public ModifierController(IDatabaseModifierAsync modifier,IDatabaseModifierAsync independentDbModifier, List<IDataModelCellDetailsProvider> cellDetailProviderList,
            IModifierRow modifierRow, IAutoCommitState autoCommitState) {
        this.modifierRow = modifierRow;
        this.modifier = modifier;
        this.independentModifier = independentDbModifier;
        this.cellDetailProviderList = cellDetailProviderList;
        this.stagedModificationListeners = new ListenerList<>();
        this.rowsToDelete = new ArrayList<>();
        this.autoCommitState = autoCommitState;
    }

    @Override
    public void applyChanges() {
        applyChanges(modifier);
    }
    
    /**
     * Insert or update is chosen by isNewRow, so a row created by addRow is inserted and a row
     * from stageCellModification is updated.
     */
    private void applyChanges(IDatabaseModifierAsync dbModifier) {
        if(modifierRow == IModifierRow.EMPTY_INSTANCE) {
           return; // no changes
        }
        if (modifierRow.isNewRow()) {
            dbModifier.insertNewRowAsync(modifierRow);
        } else {
            dbModifier.updateRowAsync(modifierRow);
        }
    }

    @Override
    public void addRow(int dataModelRowIndex) {
        // One cell with a null value per detail provider, in provider order; the new INSERT row
        // replaces any edit that was staged.
        ModifierDataModelRow newDataModelRow = new ModifierDataModelRow(dataModelRowIndex);
        for (IDataModelCellDetailsProvider colDetailsProvider : cellDetailProviderList) {
            newDataModelRow.addCell(new DataModelCell(null, colDetailsProvider, newDataModelRow));
        }
        modifierRow = new ModifierRow(IModifierRow.EModifierRowType.INSERT, newDataModelRow);
    }

    @Override
    public void discardChanges() {
        modifierRow = IModifierRow.EMPTY_INSTANCE;
        clearErrorRow();
    }

    @Override
    public void dropRow(IDataModelRow dataModelRowToDelete) {
        // Unlike inserts and updates, a delete is sent at once with no separate apply step.
        modifierRow = new ModifierRow(IModifierRow.EModifierRowType.DELETE, dataModelRowToDelete);
        modifier.deleteRowAsync(modifierRow);
    }

    @Override
    public void dropRows(Set<IDataModelRow> dataModelRowsToDelete) {
        // Drops the previous batch so getErrorRow only matches rows of this delete.
        rowsToDelete.clear();
        for(IDataModelRow row : dataModelRowsToDelete) {
            rowsToDelete.add(new ModifierRow(IModifierRow.EModifierRowType.DELETE, row));
        }
        modifier.deleteMultipleRowsAsync(rowsToDelete);
    }

    @Override
    public void stageCellModification(IDataModelCell cell, Object newValue) {
        // Identity comparison: editing a cell of another row starts a fresh UPDATE and discards
        // the previous row's staged values and error.
        if (cell.getRow() != modifierRow.getDataModelRow()) {
            clearErrorRow();
            modifierRow = new ModifierRow(IModifierRow.EModifierRowType.UPDATE, cell.getRow());
        }

        modifierRow.modifyCellValue(cell, newValue);

        // Listeners are told after every staged value, with the row that holds the cell.
        stagedModificationListeners.forEach(l -> l.stagedValuesChanged(cell.getRow()));
    }

    @Override
    public boolean isCellModified(IDataModelCell cell) {
        // Only the pending row can report modified cells; every other row answers false.
        if (modifierRow.getDataModelRow().equals(cell.getRow())) {
            if (modifierRow.isCellModified(cell)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getModifiedValue(IDataModelCell cell) {
        return modifierRow.getModifiedValue(cell);
    }

    @Override
    public void addStageModificationListener(IStageModificationListener stagedModificationListener) {
        stagedModificationListeners.add(stagedModificationListener);
    }

    @Override
    public boolean hasChanges() {
        return modifierRow.hasChanges();
    }

    @Override
    public boolean canAddNewRow() {
        // A new row may be added only when no edit is pending.
        if (modifierRow == IModifierRow.EMPTY_INSTANCE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canDrop() {
        // Same rule as canAddNewRow: dropping is allowed only with nothing pending.
        if (modifierRow == IModifierRow.EMPTY_INSTANCE) {
            return true;
        }
        return false;
    }

    @Override
    public void addDatabseModifiedListener(IDatabaseModifierProgressListener databaseModifierProgressListener) {
        modifier.addDatabaseModifierProgressListener(databaseModifierProgressListener);
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    @Override
    public boolean canCommit() {
        // Example: auto-commit off, an update finished successfully (flag true, modifierRow reset
        // to EMPTY_INSTANCE) gives true; staging another value makes it false until that edit
        // finishes.
        if (!autoCommitState.isEnabled()) {
            if (hasUncommitedChanges) {
                if (modifierRow == IModifierRow.EMPTY_INSTANCE) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean canRollback() {
        // Rollback is allowed under exactly the same conditions as commit.
        return canCommit();
    }
    
    @Override
    public boolean isCreatingNewRow() {
        return modifierRow.isNewRow();
    }

    @Override
    public boolean isModifiedRow(IDataModelRow row) {
        if (modifierRow.getDataModelRow() == row) {
            return true;
        }

        return false;
    }
    
	@Override
	public List<IDataModelCell> getRowCells() {
		return modifierRow.getDataModelRow().getCells();
	}

    @Override
    public boolean isAfterModifiedRow(int dataModelRowIndex) {
        // Strict comparison: with the pending row at index 4, index 5 gives true and index 4 gives
        // false.
        if (modifierRow.getDataModelRow().getRowIndex() < dataModelRowIndex) {
            return true;
        }

        return false;
    }

    @Override
    public void modificationFinished(IDataModelRow dataModelRow, ExecutionException executionException) {
        // The old error is cleared first, so only the latest outcome is reported.
        clearErrorRow();

        if (executionException != null) {
            handleModificationError(dataModelRow, executionException);
        } else {
            // Success ends the pending edit and forgets the deleted batch.
            modifierRow = IModifierRow.EMPTY_INSTANCE;
            rowsToDelete.clear();

            // A finish for IDataModelRow.EMPTY_IMPLEMENTATION sets the flag back to false, while
            // any other row sets it to true.
            hasUncommitedChanges = (dataModelRow != IDataModelRow.EMPTY_IMPLEMENTATION ? true: false);
        }
    }

    private void handleModificationError(IDataModelRow dataModelRow, ExecutionException executionException) {
        // The message comes from the root cause, not from the wrapping ExecutionException.
        errorMessage = ExceptionUtil.getRootCause(executionException).getMessage();
        errorRow = getErrorRow(dataModelRow);
        // A failed delete is not kept pending; a failed insert or update stays in modifierRow, so
        // a later applyChanges sends it again.
        if (modifierRow.isDelete()) {
            modifierRow = IModifierRow.EMPTY_INSTANCE;
        }
    }

    /**
     * The pending row is checked first, then the deleted batch; no match gives EMPTY_INSTANCE, so
     * hasErrorOnRow is false for every row.
     */
    private IModifierRow getErrorRow(IDataModelRow dataModelRow) {
        if (dataModelRow == modifierRow.getDataModelRow()) {
            return modifierRow;
        }

        for (IModifierRow row : rowsToDelete) {
            if (row.getDataModelRow() == dataModelRow) {
                return row;
            }
        }
        return IModifierRow.EMPTY_INSTANCE;
    }

    private void clearErrorRow() {
        errorRow = IModifierRow.EMPTY_INSTANCE;
        errorMessage = "";
    }

    @Override
    public boolean hasErrorOnRow(IDataModelRow dataModelRow) {
        // Matches by identity against the row stored when the error was recorded.
        if (errorRow.getDataModelRow() == dataModelRow) {
            return true;
        }
        return false;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean isModifiedRow(int dataModelRowIndex) {
        if (modifierRow.getDataModelRow().getRowIndex() == dataModelRowIndex) {
            return true;
        }

        return false;
    }

    /**
     * Commit and rollback always use the main modifier, never the independent one.
     */
    @Override
    public void commit() {
        modifier.commitAsync();
    }

    @Override
    public void rollback() {
        modifier.rollbackAsync();
    }

    public boolean hasUncommitedChanges() {
        return hasUncommitedChanges;
    }

    @Override
    public void setHasUncommitedChanges(boolean hasUncommitedChanges) {
        this.hasUncommitedChanges = hasUncommitedChanges;
    }
    
    @Override
    public void removeDatabseModifiedListener(IDatabaseModifierProgressListener listener) {
    	modifier.removeDatabaseModifierProgressListener(listener);
    }

    /**
     * Same insert-or-update dispatch as applyChanges, but through the independent modifier.
     */
    @Override
	public void applyChangesIndependently() {
		applyChanges(independentModifier);
	}
    
}
