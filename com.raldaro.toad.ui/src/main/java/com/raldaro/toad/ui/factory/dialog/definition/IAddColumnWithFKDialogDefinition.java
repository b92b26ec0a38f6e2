/*
 * What an add-column-with-FK factory reads: the target table.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlQueryable;

public interface IAddColumnWithFKDialogDefinition extends IDialogDefinition {

    ISqlQueryable getTable();
}
