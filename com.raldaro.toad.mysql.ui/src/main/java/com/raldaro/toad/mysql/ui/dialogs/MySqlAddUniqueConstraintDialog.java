/*
 * Adds a unique constraint to a MySQL table. getScript takes the constraint's new columns and name
 * from the inherited uniqueConstraint model and builds an add-unique script for the table in dbo.
 * setNameValidator attaches a constraint-name validator to the name binding only when the name can
 * be edited.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.generators.MySqlConstraintSqlScriptGenerator;
import com.raldaro.toad.ui.dialogs.AddUniqueConstraintDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class MySqlAddUniqueConstraintDialog extends AddUniqueConstraintDialog {

	public MySqlAddUniqueConstraintDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	@Override
	protected SqlScript getScript() {
		SqlScript script = new SqlScript();
		List<String> columns = new ArrayList<String>();
		// Keeps column order; columns a and b become "a,b" in the script.
		for (ISqlColumn col : uniqueConstraint.getNewColumns()) {
			columns.add(col.getScriptName(false));
		}
		// The constraint name is passed through getNewSqlName before it goes into the script.
		script.append(MySqlConstraintSqlScriptGenerator.getAddUniqueScript((IMySqlTable) dbo, true, getNewSqlName(uniqueConstraint.getName()),
				Str.join(",", columns)));
		return script;
	}

	protected void setNameValidator() {
		// Subclasses with a fixed name, such as the primary-key dialog, return false and skip
		// validation.
		if (isNameEditable()) {
			IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(dbo.getConnector()).getValidatorFactory()
					.getNameValidator(ModelType.CONSTRAINT);
			// Runs after conversion; the supplier builds the table's model definition only when
			// the wrapper needs it.
			nameUpdater.setAfterConvertValidator(new WizardValidatorPreloadingWrapper(nameValidator, () -> ModelDefinitionFactory.create(dbo),
					dbo.getConnector(), getRunnableContext()));
		}
	}
}
