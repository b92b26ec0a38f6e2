/*
 * Callback that AddColumnWithFKDialogDefinition.accept invokes when the passed factory also
 * implements this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IAddColumnWithFKDialogDefinition;

@FunctionalInterface
public interface IAddColumnWithFKDialogFactory {

    void visit(IAddColumnWithFKDialogDefinition definition);
}
