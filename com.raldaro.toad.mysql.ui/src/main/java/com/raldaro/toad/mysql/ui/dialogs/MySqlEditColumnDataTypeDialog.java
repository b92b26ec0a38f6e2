/*
 * Changes the data type of an existing MySQL column; dbo is the column and its owner is the table.
 * createColumnPropertiesComposite opens the editor in a data-type mode, with focus on size and
 * scale when sizeAndScaleInitialFocus is set. getScript regenerates the whole column definition
 * against the owner table from the edited item's metadata.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.core.OwnerObjectNotFoundException;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.mysql.ui.widgets.MySqlColumnPropertiesComposite;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.ui.dialogs.AbstractEditColumnDataTypeDialog;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class MySqlEditColumnDataTypeDialog extends AbstractEditColumnDataTypeDialog<MySqlWDbColumn> {
    public MySqlEditColumnDataTypeDialog(final Shell parentShell, final IDbo dbo) {
        super(parentShell, dbo);
    }

    @Override
    protected MySqlWDbColumn createColumn(final IDbo dbo) {
        return new MySqlWDbColumn(dbo.getConnector());
    }

    @Override
    protected SqlScript getScript() {
        final IDbo table;

        // If the owner table cannot be found, the error is logged and an empty script is returned
        // instead of throwing.
        try {
            table = OwnerableHelper.getOwner((IOwnerable) dbo);

            // Uses the column's current name with the edited metadata, so the definition keeps the
            // name and carries the new type.
            return MySqlScriptCreator.getInstance().columnDefinition(table, dbo.getName(), currentItem.getMetaData());
        } catch (final OwnerObjectNotFoundException e) {
            Logger.getLogger(getClass()).error(e);
            return new SqlScript();
        }
    }

    @Override
    public MySqlColumnPropertiesComposite getAddColumnComposite() {
        // Narrows the return type so callers get the MySQL composite without a cast of their own.
        return (MySqlColumnPropertiesComposite) super.getAddColumnComposite();
    }

    protected QueryLibrary getDbPlatformQueryLibrary() {
        return MySqlQueryLibrary.getInstance();
    }

    @Override
    protected MySqlColumnPropertiesComposite createColumnPropertiesComposite(final Control result) {
        // findOwner gives an Optional; a missing owner becomes null, and a present owner must
        // implement ICollateSupport for this cast.
        return new MySqlColumnPropertiesComposite((Composite) result,
                                                  getBindingContext(),
                                                  currentItem,
                                                  sizeAndScaleInitialFocus
                                                          ? AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.EDIT_DATA_TYPE_WITH_SIZE_SCALE_FOCUS
                                                          : AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.EDIT_DATA_TYPE,
                                                  dbo,
                                                  (ICollateSupport) OwnerableHelper.findOwner((IOwnerable) dbo).orElse(null),
                                                  getRunnableContext());
    }

}
