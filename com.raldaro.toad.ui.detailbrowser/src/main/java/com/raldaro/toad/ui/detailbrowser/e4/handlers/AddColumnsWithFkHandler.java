/*
 * Opens the add-column-with-foreign-key dialog for the part's table, enabled when the resolver
 * supports ADD_FK; the selected columns play no part.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.factory.dialog.definition.AddColumnWithFKDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.util.commands.UICommand;

import org.eclipse.swt.widgets.Shell;

public class AddColumnsWithFkHandler extends AbstractTableDialogHandler {

    @Override
    protected IDialogDefinition createDialogDefinition(final Shell shell, final ISqlTable table) {
        return new AddColumnWithFKDialogDefinition(shell, table);
    }

    @Override
    protected UICommand getCommandId() {
        return UICommand.ADD_FK;
    }

}
