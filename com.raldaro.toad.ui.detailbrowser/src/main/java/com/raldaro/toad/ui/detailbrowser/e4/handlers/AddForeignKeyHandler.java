/*
 * Opens the add-foreign-key dialog for a table by supplying the three hooks of
 * AbstractTableDialogWithSelectionHandler: checking the column selection, building the dialog
 * definition and naming the command. The dialog gets at most one preselected column, however many
 * are selected.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IDbDataTypeSupport;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.ui.factory.dialog.definition.AddFKConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class AddForeignKeyHandler extends AbstractTableDialogWithSelectionHandler {

    public AddForeignKeyHandler() {
        super();
    }

    @Override
    protected IDialogDefinition createDialogDefinition(Shell shell, ISqlTable table, List<ISqlColumn> columns) {
        // The loop returns on its first pass, so only the first selected column reaches the dialog
        // and any further columns are ignored; with an empty list the body never runs.
        for (Iterator<ISqlColumn> iterator = columns.iterator(); iterator.hasNext(); ) {
            ISqlColumn col = iterator.next();
            return new AddFKConstraintDialogDefinition(shell, table, col);
        }

        // Reached only when columns is empty, so the dialog opens with no preselected column.
        return new AddFKConstraintDialogDefinition(shell, table, null);
    }

    @Override
    protected UICommand getCommandId(ISqlTable table) {
        return UICommand.ADD_FK;
    }

    @Override
    protected boolean validateSelection(Collection<ISqlColumn> selection) {
        // An empty selection passes. Otherwise exactly one selected column must have a data type
        // carrying the UniqueDataType extension: three columns with one unique give a count of 1
        // and pass, while two unique columns give 2 and fail.
        if (!selection.isEmpty() && selection.stream().map(IDbDataTypeSupport::getDbDataType).filter(this::containsExtension).count() != 1) {
            return false;
        }
        return true;
    }

    private boolean containsExtension(DbDataType c) {
        return c.containsExtension(UniqueDataType.class);
    }

}
