/*
 * Chooses the constraint dialog from the table's state. A table without a primary key gets the
 * add-primary-key dialog with all selected columns. Otherwise it gets the add-foreign-key dialog
 * with at most one column.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.factory.dialog.definition.AddFKConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.AddPrimaryKeyDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class AddConstraintHandler extends AbstractTableDialogWithSelectionHandler {

    @Override
    protected IDialogDefinition createDialogDefinition(final Shell shell, final ISqlTable table,
            final List<ISqlColumn> columns) {
        // The null primary key check here matches the one in getCommandId, so the dialog shown
        // always corresponds to the command whose support was checked.
        if (table.getPrimaryKey() == null) {
            return new AddPrimaryKeyDialogDefinition(shell, table, columns);
        } else {
            // The loop returns on its first pass, so only the first selected column is used; an
            // empty selection falls through to null.
            for (final Iterator<ISqlColumn> iterator = columns.iterator(); iterator.hasNext();) {
                final ISqlColumn col = iterator.next();
                return new AddFKConstraintDialogDefinition(shell, table, col);
            }
            return new AddFKConstraintDialogDefinition(shell, table, null);
        }
    }

    @Override
    protected UICommand getCommandId(final ISqlTable table) {
        // Example: a table with no primary key is checked against ADD_PK, and one with a primary
        // key against ADD_FK.
        return table.getPrimaryKey() == null ? UICommand.ADD_PK : UICommand.ADD_FK;
    }
    
}
