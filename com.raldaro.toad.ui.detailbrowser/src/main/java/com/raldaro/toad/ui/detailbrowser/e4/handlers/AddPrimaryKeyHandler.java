/*
 * Opens the add-primary-key dialog for a table through the same three hooks of
 * AbstractTableDialogWithSelectionHandler: selection check, dialog definition and command id.
 * Every selected column is passed to the dialog.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IDbDataTypeSupport;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.ui.factory.dialog.definition.AddPrimaryKeyDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class AddPrimaryKeyHandler extends AbstractTableDialogWithSelectionHandler {

    @Override
    protected IDialogDefinition createDialogDefinition(Shell shell, ISqlTable table, List<ISqlColumn> columns) {
        return new AddPrimaryKeyDialogDefinition(shell, table, columns);
    }

    @Override
    protected UICommand getCommandId(ISqlTable table) {
        return UICommand.ADD_PK;
    }

    @Override
    protected boolean validateSelection(Collection<ISqlColumn> selection) {
        // An empty selection passes, but a non-empty one passes only if every column's data type
        // carries the UniqueDataType extension, so a single column without it rejects the whole
        // selection.
        if (!selection.isEmpty() && !selection.stream().map(IDbDataTypeSupport::getDbDataType).allMatch(this::containsExtension)) {
            return false;
        }
        return true;
    }
    
    private boolean containsExtension(DbDataType c) {
    	return c.containsExtension(UniqueDataType.class);
    }

}
