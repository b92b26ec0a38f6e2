/*
 * Callback that EditConstraintDialogDefinition.accept invokes when the passed factory also
 * implements this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IEditConstraintDialogDefinition;

@FunctionalInterface
public interface IEditConstraintDialogFactory {

    void visit(IEditConstraintDialogDefinition definition);
}
