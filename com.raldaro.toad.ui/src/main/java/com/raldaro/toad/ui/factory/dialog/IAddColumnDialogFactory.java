/*
 * Callback that AddColumnDialogDefinition.accept invokes when the passed factory also implements
 * this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IAddColumnDialogDefinition;

@FunctionalInterface
public interface IAddColumnDialogFactory {

    void visit(IAddColumnDialogDefinition definition);
}
