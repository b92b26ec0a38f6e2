/*
 * Edits the data type, size, scale and default of a PostgreSQL column and produces an ALTER script
 * by comparing models. createColumn and createColumnPropertiesComposite give the base dialog the
 * column model being edited and the widget that edits it. getScript finds the table that owns the
 * column and asks the alter script factory for a difference script. The factory is given
 * changeApplicator, which writes the edited values into the matching column of a regular or
 * foreign table.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.dbmodel.DataTypeToDbModelConvertor;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.ui.script.PostgreAlterScriptFactory;
import com.raldaro.toad.postgre.ui.script.change.applicators.ChangeApplicator;
import com.raldaro.toad.postgre.ui.wizards.PgColumnPropertiesComposite;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.ui.dialogs.AbstractEditColumnDataTypeDialog;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.function.Consumer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class PgEditColumnDataTypeDialog extends AbstractEditColumnDataTypeDialog<PgWDbColumn> {

    private final ChangeApplicator<IContainedObject> changeApplicator = new ChangeApplicator<>(IContainedObject.class, new Consumer<IContainedObject>() {

        @Override
        public void accept(IContainedObject t) {
            // Calls the changeColumn overload that fits the object's type: a regular PostgreSQL
            // table or a foreign table.
            InstanceOfConditionResolver.of(t, IPostgreTable.class).isInstanceOf(this::changeColumn).orInstance(IPostgreForeignTable.class).isInstanceOf(this::changeColumn);
        }

        private void changeColumn(IPostgreForeignTable table) {
            // Matches the column by exact, case-sensitive name equality with the edited dbo. Only
            // the first match changes, and nothing happens when no column matches.
            table.getColumns().stream().filter((IPostgreColumn c) -> c.getName().equals(dbo.getName())).findFirst().ifPresent(this::changeDataType);
        }

        private void changeColumn(IPostgreTable table) {
            table.getColumns().stream().filter((IPostgreColumn c) -> c.getName().equals(dbo.getName())).findFirst().ifPresent(this::changeDataType);
        }

        private void changeDataType(IPostgreColumn column) {
            // The type name picked in the dialog is resolved through the connector's data type
            // helper, then converted with the entered size and scale, for example numeric with 10
            // and 2.
            DbDataType type = currentItem.getConnector().getDataTypeHelper().getType(currentItem.getDataType(), true);
            IPostgreDataType compareDataType = new DataTypeToDbModelConvertor(type).convert(currentItem.getDataTypeSize(), currentItem.getDataTypeScale());

            column.setDataType(compareDataType);

            // Without a default in the edited metadata the column's default is set to null, so
            // clearing it in the dialog removes it from the compared model.
            if (currentItem.getMetaData().getDefaultValue() != null)
                column.setDefaultValue(currentItem.getMetaData().getDefaultValue().getSqlExpression());
            else
                column.setDefaultValue(null);
        }
    });

    public PgEditColumnDataTypeDialog(Shell parentShell, IDbo dbo) {
        super(parentShell, dbo);
    }

    @Override
    protected PgWDbColumn createColumn(IDbo dbo) {
        return new PgWDbColumn(dbo.getConnector());
    }

    @Override
    protected PgColumnPropertiesComposite createColumnPropertiesComposite(Control result) {
        return new PgColumnPropertiesComposite((Composite) result, getBindingContext(), currentItem,
                sizeAndScaleInitialFocus ? AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.EDIT_DATA_TYPE_WITH_SIZE_SCALE_FOCUS : AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.EDIT_DATA_TYPE, this);
    }

    @Override
    protected QueryLibrary getDbPlatformQueryLibrary() {
        return PgQueryLibrary.getInstance();
    }

    @Override
    protected SqlScript getScript() {
        SqlScript script = new SqlScript();
        // The dbo must be IOwnerable; when no owner table is found the script stays empty.
        OwnerableHelper.findOwner((IOwnerable) dbo).ifPresent(table -> script.append(PostgreAlterScriptFactory.getInstance().createDifferenceScript(table, changeApplicator)));
        return script;
    }
}
