/*
 * Adds a column to a PostgreSQL table. The edited item is a PgWDbColumn built from the table's
 * connector, shown in a full column-properties composite and checked by a column name validator.
 * getScript fills three MessageFormat templates from one shared parameter array, producing an
 * ALTER TABLE ... ADD COLUMN statement with an optional primary key clause, then an optional
 * COMMENT ON COLUMN statement. reloadDbModel extends the inherited reload with the constraint and
 * sequence collections of the table's parent.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbObjectSqlScriptGenerator;
import com.raldaro.toad.execution.DbColumnStatementTypes;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.generators.PgColumnSqlScriptGenerator;
import com.raldaro.toad.postgre.sql.PgSqlScriptPropertiesColumn;
import com.raldaro.toad.postgre.ui.wizards.PgColumnPropertiesComposite;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.ui.dialogs.AbstractAddColumnDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class PgAddColumnDialog extends AbstractAddColumnDialog<PgWDbColumn> {

    /**
     * Placeholder {0} is the table's script name and {1} the rendered column definition; the ADD
     * COLUMN clause goes on its own tab-indented line.
     */
    private static final String CMD_ADD_COLUMN = new StringBuilder("ALTER TABLE {0}").append(Str.NEW_LINE).append("\tADD COLUMN {1}").toString(); //$NON-NLS-1$
    /**
     * {0} is the table and {2} the column's SQL name; {1} is the comment literal, which getScript
     * places into the shared array just before formatting.
     */
    private static final String CMD_ADD_COMMENT = new StringBuilder("COMMENT ON COLUMN {0}.{2} IS").append(Str.NEW_LINE).append("{1}").toString(); //$NON-NLS-1$
    /**
     * Appended only when the column is flagged as in the primary key, so a single ALTER TABLE both
     * adds the column and declares the key, e.g. column id yields "ALTER TABLE t ADD COLUMN id
     * ..., ADD PRIMARY KEY (id)" spread over lines.
     */
    private static final String CMD_ADD_PRIMARY_KEY = new StringBuilder(", ").append(Str.NEW_LINE).append("\tADD PRIMARY KEY ({2})").toString(); //$NON-NLS-1$
	
	public PgAddColumnDialog(Shell parentShell, IDbo dbo) {
		
		super(parentShell, dbo);
	}

	/**
	 * @see com.raldaro.toad.ui.dialogs.AbstractAddColumnDialog#createAddColumnComposite(org.eclipse.swt.widgets.Control)
	 */
	@Override
	protected AbstractColumnPropertiesComposite createAddColumnComposite(Control result) {
		return new PgColumnPropertiesComposite((Composite) result, getBindingContext(), currentItem, AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.FULL, this);
	}

	/**
	 * @see com.raldaro.toad.ui.dialogs.AbstractAddColumnDialog#createNameValidator()
	 */
	@Override
	protected IValidator createNameValidator() {
	    IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(currentItem.getConnector()).getValidatorFactory().getNameValidator(ModelType.COLUMN);
	    // The supplier builds the model definition of dbo itself, so the new column name is
	    // checked within that table.
	    return new WizardValidatorPreloadingWrapper(nameValidator, ()->ModelDefinitionFactory.create(dbo), currentItem.getConnector(), getRunnableContext());
	}

	/**
	 * @see com.raldaro.toad.ui.dialogs.AbstractAddColumnDialog#createColumn(IDbo)
	 */
	@Override
	protected PgWDbColumn createColumn(IDbo dbo) {
		return new PgWDbColumn(dbo.getConnector());
	}

	/**
	 * @see com.raldaro.toad.ui.dialogs.AbstractAddColumnDialog#getScript()
	 */
	@Override
	protected SqlScript getScript() {
		
		SqlScript sqlScript = new SqlScript();
		
		WDbColumn currentColumn = (WDbColumn) currentItem;
		// The properties object carries the column metadata, the target script and the connector
		// that PgColumnSqlScriptGenerator needs to render the column definition.
		PgSqlScriptPropertiesColumn columnScriptProperties = new PgSqlScriptPropertiesColumn();
		columnScriptProperties.setColumnMetaData(currentItem.getMetaData());
		columnScriptProperties.setSqlScript(sqlScript);
		columnScriptProperties.setConnector(dbo.getConnector());
		
		// The array order must match the placeholders: index 0 is the table, index 1 the column
		// definition and index 2 the column's SQL name.
		final Object[] parameters = new String[] { dbo.getScriptName(true),
				                                   PgColumnSqlScriptGenerator.getSqlSourceCode(DbColumnStatementTypes.CREATE, columnScriptProperties),
				                                   DbObjectSqlScriptGenerator.getDbObjectSqlName(currentColumn.getName(), dbo.getConnector()) };
		
		// The joined template is formatted with the same array, so {2} inside ADD PRIMARY KEY
		// resolves to the new column's name.
		sqlScript.append(MessageFormat.format(new StringBuilder(CMD_ADD_COLUMN).append( currentColumn.getIsInPkConstraint() ? CMD_ADD_PRIMARY_KEY : "").toString(), parameters)); //$NON-NLS-1$
		
		// add comment for column
		if (currentItem.getComment() != null && !currentItem.getComment().equals("")) { //$NON-NLS-1$
			
			// Overwriting index 1 is allowed because the ADD COLUMN text is already formatted; the
			// comment template then reuses indexes 0 and 2 unchanged. A null or empty comment
			// skips this step entirely.
			parameters[1] = dbo.getConnector().getTextHelper().makeQuotedLiteral(currentItem.getComment()); 
			sqlScript.append(MessageFormat.format(CMD_ADD_COMMENT, parameters));
		}
		
		return sqlScript;
	}

	@Override
	protected void reloadDbModel() {
		super.reloadDbModel();
		IDbo schema = dbo.getParent();
		// Constraints are reloaded because the script can add a primary key constraint along with
		// the column.
		schema.getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD);
   	 	schema.getCollection(ModelType.SEQUENCE).load(LoadType.RELOAD);
	}
	
}
