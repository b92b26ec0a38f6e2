/*
 * Holds, in final fields, the parent shell, the table and the column list for an
 * add-unique-constraint dialog. The object reaches its factory by double dispatch through accept.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.ui.factory.dialog.IAddUniqueConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class AddUniqueConstraintDialogDefinition implements IAddUniqueConstraintDialogDefinition {

    private final Shell shell;

    private final ISqlQueryable table;

    /**
     * Kept by reference, not copied, so later changes to the caller's list show through
     * getColumns.
     */
    private final List<ISqlColumn> columns;

    public AddUniqueConstraintDialogDefinition(final Shell shell, final ISqlQueryable table, final List<ISqlColumn> columns) {
        this.shell = shell;
        this.table = table;
        this.columns = columns;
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
    public List<ISqlColumn> getColumns() {
        return this.columns;
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IAddUniqueConstraintDialogFactory) {
            ((IAddUniqueConstraintDialogFactory) factory).visit(this);
        }
    }
}
