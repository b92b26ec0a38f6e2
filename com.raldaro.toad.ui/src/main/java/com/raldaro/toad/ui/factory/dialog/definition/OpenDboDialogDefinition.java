/*
 * Carries the connector for an open-dbo dialog and routes itself to a matching factory through
 * accept. The parent shell is not stored but looked up on each call, so it reflects whichever
 * shell is active when a factory asks.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IOpenDboDialogFactory;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OpenDboDialogDefinition implements IOpenDboDialogDefinition {

    private final IConnector connector;

    public OpenDboDialogDefinition(final IConnector connector) {
        this.connector = connector;
    }

    @Override
    public Shell getShell() {
        return Display.getDefault().getActiveShell();
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IOpenDboDialogFactory) {
            ((IOpenDboDialogFactory) factory).visit(this);
        }
    }

    @Override
    public IConnector getConnector() {
        return this.connector;
    }
}
