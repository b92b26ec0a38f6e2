/*
 * Holds, in final fields, the parent shell and the table for the add-column-with-FK dialog. The
 * object reaches its factory by double dispatch through accept, and the factory reads the getters.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.ui.factory.dialog.IAddColumnWithFKDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;

import org.eclipse.swt.widgets.Shell;

public class AddColumnWithFKDialogDefinition implements IAddColumnWithFKDialogDefinition {

    private final Shell shell;

    private final ISqlQueryable table;

    public AddColumnWithFKDialogDefinition(final Shell shell, final ISqlQueryable table) {
        this.shell = shell;
        this.table = table;
    }

    @Override
    public Shell getShell() {
        return this.shell;
    }

    @Override
    public ISqlQueryable getTable() {
        return this.table;
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IAddColumnWithFKDialogFactory) {
            ((IAddColumnWithFKDialogFactory) factory).visit(this);
        }
    }
}
