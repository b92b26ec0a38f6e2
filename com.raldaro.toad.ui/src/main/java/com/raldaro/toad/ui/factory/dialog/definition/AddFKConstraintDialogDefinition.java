/*
 * Holds, in final fields, the parent shell, the table and one column for an add-FK-constraint
 * dialog. It reaches its factory by double dispatch: accept calls the typed visit with this
 * object, and the factory then reads the getters.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.ui.factory.dialog.IAddFKConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;

import org.eclipse.swt.widgets.Shell;

public class AddFKConstraintDialogDefinition implements IAddFKConstraintDialogDefinition {

    private final Shell shell;

    private final ISqlQueryable table;

    private final ISqlColumn column;

    public AddFKConstraintDialogDefinition(final Shell shell, final ISqlQueryable table, final ISqlColumn column) {
        this.shell = shell;
        this.table = table;
        this.column = column;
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
    public ISqlColumn getColumn() {
        return this.column;
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IAddFKConstraintDialogFactory) {
            ((IAddFKConstraintDialogFactory) factory).visit(this);
        }
    }
}
