/*
 * Callback that AddUniqueConstraintDialogDefinition.accept invokes when the factory implements
 * this interface; primary key definitions never reach it through accept.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IAddUniqueConstraintDialogDefinition;

@FunctionalInterface
public interface IAddUniqueConstraintDialogFactory {

    void visit(IAddUniqueConstraintDialogDefinition definition);
}
