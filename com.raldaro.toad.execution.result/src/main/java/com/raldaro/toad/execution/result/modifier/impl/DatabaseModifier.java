/*
 * Performs row edits and transaction control synchronously through a command executor and reports
 * each completed step to a data model modification listener. Insert and update each make two
 * executor calls: the write returns a row identifier, a refresh command then uses it to fetch the
 * row's stored values, and those values go to the listener. The listener is notified only after
 * the executor calls return; an ExecutionException skips the notification and propagates to the
 * caller.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelModificationListener;
import com.raldaro.toad.execution.result.modifier.ICommandExecutor;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;

import java.util.HashMap;
import java.util.Map;

public class DatabaseModifier
{
    private final ICommandExecutor commandExecutor;
    private final IDataModelModificationListener modificationListener;

    public DatabaseModifier(ICommandExecutor commandExecutor, IDataModelModificationListener modificationListener)
    {
        this.commandExecutor = commandExecutor;
        this.modificationListener = modificationListener;
    }

    public void insertNewRow(IModifierRow modifierRow) throws ExecutionException
    {
        IRowIdentifier rowIdentifier = commandExecutor.executeInsertCommand(modifierRow);
        // Must follow the write, since it needs that call's identifier; the listener then receives
        // values read back from the database rather than those held in the edited row.
        Map<IDataModelCell, Object> fetchedValues = commandExecutor.executeRefreshCommand(modifierRow, rowIdentifier);

        // The insert notification takes column indexes as keys, while databaseRowUpdated receives
        // the cell-keyed map unchanged.
        modificationListener.databaseRowInserted(modifierRow.getDataModelRow().getRowIndex(), convertKeysToInteger(fetchedValues));
    }

    /**
     * Rekeys each entry by its cell's column index, e.g. {cell at column 2 → "a", cell at column 5
     * → 7} becomes {2 → "a", 5 → 7}. Two cells with the same column index collapse into one entry,
     * and the value kept depends on the map's iteration order.
     */
    Map<Integer, Object> convertKeysToInteger(Map<IDataModelCell, Object> fetchedValues)
    {
        Map<Integer, Object> result = new HashMap<>();
        for (Map.Entry<IDataModelCell, Object> entry : fetchedValues.entrySet())
            result.put(entry.getKey().getColumnIndex(), entry.getValue());

        return result;
    }

    public void updateRow(IModifierRow modifierRow) throws ExecutionException
    {
        IRowIdentifier roIdentifier = commandExecutor.executeUpdateCommand(modifierRow);
        Map<IDataModelCell, Object> fetchedValues = commandExecutor.executeRefreshCommand(modifierRow, roIdentifier);

        modificationListener.databaseRowUpdated(modifierRow.getDataModelRow(), fetchedValues);
    }

    public void deleteRow(IModifierRow modifierRow) throws ExecutionException
    {
        // Deletion has no refresh step; only the row object is passed on to the listener.
        commandExecutor.executeDeleteCommand(modifierRow);
        modificationListener.databaseRowDeleted(modifierRow.getDataModelRow());
    }

    public void commit() throws ExecutionException
    {
        commandExecutor.executeCommitCommand();
        modificationListener.databaseCommitted();
    }

    public void rollback() throws ExecutionException
    {
        commandExecutor.executeRollbackCommand();
        modificationListener.databaseRolledback();
    }
}
