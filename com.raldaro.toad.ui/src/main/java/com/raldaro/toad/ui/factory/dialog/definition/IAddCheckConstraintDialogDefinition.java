/*
 * What an add-check-constraint factory reads: the target table and the one column.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;

public interface IAddCheckConstraintDialogDefinition extends IDialogDefinition {

    ISqlQueryable getTable();

    ISqlColumn getColumn();
}
