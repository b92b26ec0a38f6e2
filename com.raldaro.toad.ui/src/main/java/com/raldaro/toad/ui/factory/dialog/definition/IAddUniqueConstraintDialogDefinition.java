/*
 * What a unique-constraint factory reads: the target table and the columns to constrain.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;

import java.util.List;

public interface IAddUniqueConstraintDialogDefinition extends IDialogDefinition {

    ISqlQueryable getTable();

    List<ISqlColumn> getColumns();
}
