/*
 * Asynchronous row insert, update and delete, bulk delete, commit and rollback, plus progress
 * listener registration; DatabaseModifierAsync schedules each operation as a job and returns
 * before it completes.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;

import java.util.List;

public interface IDatabaseModifierAsync
{

    void addDatabaseModifierProgressListener(IDatabaseModifierProgressListener listener);

    void removeDatabaseModifierProgressListener(IDatabaseModifierProgressListener listener);

    void insertNewRowAsync(IModifierRow modifierRow);

    void updateRowAsync(IModifierRow modifierRow);

    void deleteRowAsync(IModifierRow modifierRow);

    void commitAsync();

    void rollbackAsync();

    void deleteMultipleRowsAsync(List<IModifierRow> modifierRows);

}
