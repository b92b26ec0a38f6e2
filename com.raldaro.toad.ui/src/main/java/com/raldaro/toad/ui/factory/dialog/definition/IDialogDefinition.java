/*
 * Dialog request that supplies a parent shell and dispatches itself to its matching factory
 * through accept.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.ui.factory.dialog.IDialogFactory;

import org.eclipse.swt.widgets.Shell;

public interface IDialogDefinition {

    Shell getShell();

    void accept(IDialogFactory factory);
}
