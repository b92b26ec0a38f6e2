/*
 * Callback that AddPrimaryKeyDialogDefinition.accept invokes when the passed factory also
 * implements this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IAddPrimaryKeyDialogDefinition;

@FunctionalInterface
public interface IAddPrimaryKeyDialogFactory {

    void visit(IAddPrimaryKeyDialogDefinition definition);
}
