/*
 * Adds a column to a MySQL table. createColumn supplies the working MySqlWDbColumn (currentItem),
 * createAddColumnComposite binds a full column-properties editor to it, and getScript turns the
 * item's metadata into a column-definition script for the table in dbo. Column names are checked
 * by the connector's column-name validator, wrapped so that it gets the table's model definition,
 * the connector and the runnable context.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.model.type.extension.CharsetCollationDataTypeExtension;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.mysql.ui.widgets.MySqlCharsetCollationPropertiesPanel;
import com.raldaro.toad.mysql.ui.widgets.MySqlColumnPropertiesComposite;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.ui.dialogs.AbstractAddColumnDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class MySqlAddColumnDialog extends AbstractAddColumnDialog<MySqlWDbColumn> {


	public MySqlAddColumnDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	@Override
	protected MySqlWDbColumn createColumn(IDbo dbo) {
		return new MySqlWDbColumn(dbo.getConnector());
	}

	protected AbstractColumnPropertiesComposite createAddColumnComposite(Control result) {
		// FULL mode shows every column property; the result control must be a Composite for this
		// cast.
		return new MySqlColumnPropertiesComposite((Composite) result, getBindingContext(), currentItem,
				AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.FULL, dbo, getRunnableContext());
	}

	protected IValidator createNameValidator() {
		IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(currentItem.getConnector()).getValidatorFactory()
				.getNameValidator(ModelType.COLUMN);
		// The lambda delays ModelDefinitionFactory.create(dbo) until the wrapper asks for it.
		return new WizardValidatorPreloadingWrapper(nameValidator, () -> ModelDefinitionFactory.create(dbo), currentItem.getConnector(), getRunnableContext());
	}

	@Override
	public SqlScript getScript() {
		MySqlWDbColumn currentColumn = currentItem;
		// Looks up the type descriptor from the column's data type name to see which extensions it
		// supports.
		DbDataType dataType = currentColumn.getConnector().getDataTypeHelper().getType(currentColumn.getDataType(), true);
		// The cast holds only while addColumnComposite is the MySqlColumnPropertiesComposite built
		// in createAddColumnComposite.
		MySqlCharsetCollationPropertiesPanel.CharsetCollationModel model = ((MySqlColumnPropertiesComposite) addColumnComposite).getCharsetCollationPropertiesPanel().getModel();
		MySqlDbColumnMetaData metadata = currentItem.getMetaData();
		// Charset and collation are copied into the metadata only for types with the
		// charset/collation extension; for other types the metadata keeps whatever values it
		// already had.
		if (dataType.containsExtension(CharsetCollationDataTypeExtension.class)) {
			metadata.setCharacterSet(model.getCharset());
			metadata.setCollation(model.getCollation());
		}
		// The metadata changed above is the object passed here, so the script reflects the charset
		// and collation just set.
		return MySqlScriptCreator.getInstance().columnDefinition(dbo, currentColumn.getName(), currentItem.getMetaData());
	}
}
