/*
 * Holds, in final fields, the parent shell and the table for an add-column dialog, and reaches its
 * factory by double dispatch through accept.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.factory.dialog.IAddColumnDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;

import org.eclipse.swt.widgets.Shell;

public class AddColumnDialogDefinition implements IAddColumnDialogDefinition {

    private final Shell shell;

    /**
     * Typed as ISqlTable, while the other add definitions take the wider ISqlQueryable.
     */
    private final ISqlTable table;

    public AddColumnDialogDefinition(final Shell shell, final ISqlTable table) {
        this.shell = shell;
        this.table = table;
    }

    @Override
    public Shell getShell() {
        return this.shell;
    }

    @Override
    public ISqlTable getTable() {
        return this.table;
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IAddColumnDialogFactory) {
            ((IAddColumnDialogFactory) factory).visit(this);
        }
    }
}
