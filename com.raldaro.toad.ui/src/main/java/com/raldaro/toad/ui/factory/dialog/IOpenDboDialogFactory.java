/*
 * Callback that OpenDboDialogDefinition.accept invokes when the passed factory also implements
 * this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IOpenDboDialogDefinition;

@FunctionalInterface
public interface IOpenDboDialogFactory {

    void visit(IOpenDboDialogDefinition definition);
}
