/*
 * Callback that AddFKConstraintDialogDefinition.accept invokes when the passed factory also
 * implements this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IAddFKConstraintDialogDefinition;

@FunctionalInterface
public interface IAddFKConstraintDialogFactory {

    void visit(IAddFKConstraintDialogDefinition definition);
}
