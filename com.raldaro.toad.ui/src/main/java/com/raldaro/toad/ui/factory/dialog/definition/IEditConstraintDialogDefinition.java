/*
 * What an edit-constraint factory reads: the constraint to edit.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.IConstraint;

public interface IEditConstraintDialogDefinition extends IDialogDefinition {

    IConstraint getConstraint();
}
