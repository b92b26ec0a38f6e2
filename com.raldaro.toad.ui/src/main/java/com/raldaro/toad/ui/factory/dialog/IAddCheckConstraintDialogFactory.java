/*
 * Callback that AddCheckConstraintDialogDefinition.accept invokes when the passed factory also
 * implements this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IAddCheckConstraintDialogDefinition;

@FunctionalInterface
public interface IAddCheckConstraintDialogFactory {

    void visit(IAddCheckConstraintDialogDefinition definition);
}
