/*
 * Opens the add-check-constraint dialog for a table. A single selected column is preselected, and
 * zero columns opens the dialog without one; selecting two or more columns disables the command.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.factory.dialog.definition.AddCheckConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class AddCheckConstraintHandler extends AbstractTableDialogWithSelectionHandler {

    @Override
    protected IDialogDefinition createDialogDefinition(final Shell shell, final ISqlTable table,
            final List<ISqlColumn> columns) {
        // Only a selection of exactly one column is passed on; an empty list passes null.
        if (columns.size() == 1) {
            return new AddCheckConstraintDialogDefinition(shell, table, columns.iterator().next());
        } else {
            return new AddCheckConstraintDialogDefinition(shell, table, null);
        }
    }

    @Override
    protected boolean validateSelection(final Collection<ISqlColumn> selection) {
        // Example: zero or one selected column enables the handler, and two columns disable it.
        if (selection.size() <= 1) {
            return true;
        }

        return false;
    }

    @Override
    protected UICommand getCommandId(final ISqlTable table) {
        return UICommand.ADD_CHECK_CONSTRAINT;
    }

}
