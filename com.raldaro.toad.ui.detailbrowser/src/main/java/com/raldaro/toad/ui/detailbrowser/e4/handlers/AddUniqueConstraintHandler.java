/*
 * Opens the add-unique-constraint dialog for a table through the hooks of
 * AbstractTableDialogWithSelectionHandler, passing every selected column to the dialog. Its
 * selection check is the loosest of the three constraint handlers.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IDbDataTypeSupport;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.ui.factory.dialog.definition.AddUniqueConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class AddUniqueConstraintHandler extends AbstractTableDialogWithSelectionHandler {

    public AddUniqueConstraintHandler() {
        super();
    }

    @Override
    protected IDialogDefinition createDialogDefinition(Shell shell, ISqlTable table, List<ISqlColumn> columns) {
        return new AddUniqueConstraintDialogDefinition(shell, table, columns);
    }

    @Override
    protected UICommand getCommandId(ISqlTable table) {
        return UICommand.ADD_UNIQUE;
    }

    @Override
    protected boolean validateSelection(Collection<ISqlColumn> selection) {
        // An empty selection passes, and a non-empty one needs at least one column whose data type
        // carries UniqueDataType: two columns with one unique pass, while two with none fail.
        if (!selection.isEmpty() && !selection.stream().map(IDbDataTypeSupport::getDbDataType).anyMatch(this::containsExtension)) {
            return false;
        }
        return true;
    }

    private boolean containsExtension(DbDataType c) {
        return c.containsExtension(UniqueDataType.class);
    }

}
