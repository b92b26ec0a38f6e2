/*
 * Callback that EditDataTypeDialogDefinition.accept invokes when the passed factory also
 * implements this interface.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IEditDataTypeDialogDefinition;

@FunctionalInterface
public interface IEditDataTypeDialogFactory {

    void visit(IEditDataTypeDialogDefinition definition);
}
