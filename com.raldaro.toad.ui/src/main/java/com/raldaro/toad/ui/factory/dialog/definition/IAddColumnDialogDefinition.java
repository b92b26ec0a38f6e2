/*
 * What an add-column factory reads: the target table as ISqlTable.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlTable;

public interface IAddColumnDialogDefinition extends IDialogDefinition {

    ISqlTable getTable();
}
