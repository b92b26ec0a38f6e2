/*
 * Holds, in final fields, the parent shell, the table and the single column for an
 * add-check-constraint dialog. It reaches its factory by double dispatch: a caller passes an
 * IDialogFactory to accept, which calls the factory's typed visit with this object, and the
 * factory then reads the getters.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.ui.factory.dialog.IAddCheckConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;

import org.eclipse.swt.widgets.Shell;

public class AddCheckConstraintDialogDefinition implements IAddCheckConstraintDialogDefinition {

    private final Shell shell;

    private final ISqlQueryable table;

    private final ISqlColumn column;

    public AddCheckConstraintDialogDefinition(final Shell shell, final ISqlQueryable table, final ISqlColumn column) {
        this.shell = shell;
        this.table = table;
        this.column = column;
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IAddCheckConstraintDialogFactory) {
            ((IAddCheckConstraintDialogFactory) factory).visit(this);
        }
    }

    @Override
    public ISqlColumn getColumn() {
        return this.column;
    }

    @Override
    public Shell getShell() {
        return this.shell;
    }

    @Override
    public ISqlQueryable getTable() {
        return this.table;
    }
}
