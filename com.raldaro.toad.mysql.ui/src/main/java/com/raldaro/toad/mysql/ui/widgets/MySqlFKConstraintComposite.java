/*
 * Builds the MySQL version of the foreign key editor. It supplies MySQL column, validator and
 * constraint objects to the shared superclass, adds an On Update combo to the referential
 * integrity group, and binds On Delete and On Update to the new constraint object.
 * getNewColumnScript scripts the new key columns, each rendered through getNewColumns and
 * newConstraintSqlName, and adds the foreign key only when generation is requested.
 * getNewConstraintScript scripts only the foreign key. Both script methods cast the new object to
 * MySqlWbForeignKeyConstraint, the type createFKObject creates, to read its On Delete and On
 * Update values.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.MySqlForeignKey;
import com.raldaro.toad.mysql.model.generators.MySqlColumnSqlScriptGenerator;
import com.raldaro.toad.mysql.model.generators.MySqlConstraintSqlScriptGenerator;
import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlForeignKeyColumnsStructure;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWbForeignKeyConstraint;
import com.raldaro.toad.mysql.ui.wizards.model.validators.MySqlColumnNameCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.NullProgressMonitorRunnable;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * MySQL foreign key editor that adds an On Update choice beside On Delete and emits MySQL column
 * and constraint scripts.
 */
public class MySqlFKConstraintComposite extends AbstractFKConstraintComposite {
		
	
	/**
	 * Holds the On Update combo; it stays null until createReferentialIntegrityGroup runs, and
	 * getFkSettingsSelectionControls and initDataBindings both dereference it.
	 */
	private ComboViewer cbOnUpdate;
	public MySqlFKConstraintComposite(Composite parent, DataBindingContext bindingContext, ForeignKeyColumnsStructure fkColumnsStructure, NewSchemaBrowserDbStorageWizardStructure<?> wizardStructure) {
		super(parent, bindingContext, fkColumnsStructure, wizardStructure);
	}

	public MySqlFKConstraintComposite(Composite parent, DataBindingContext bindingContext, MySqlForeignKey fk, MySqlForeignKeyColumnsStructure fkStructure) {
		super(parent, bindingContext, fk, fkStructure);
	}

	/**
	 * Passes the column being modified and the creation type to the superclass unchanged.
	 */
	public MySqlFKConstraintComposite(Composite parent, DataBindingContext bc, ForeignKeyColumnsStructure fkColumnsStructure, IDbo dbo, ISqlColumn modifiedColumn, FKConstraintCreationType creationType) {
		super(parent, bc, fkColumnsStructure, dbo, modifiedColumn, creationType);
	}

	@Override
	protected WDbColumn createColumn(IDbo dbo) {
		// The wizard column is tied to the connector of the object passed in.
		return new MySqlWDbColumn(dbo.getConnector());
	}

	@Override
	protected SingleColumnValidationStatusProvider createColumnNameCellEditorValidationStatusProvider() {
		return new MySqlColumnNameCellEditorValidationStatusProvider();
	}

	@Override
	protected IValidator createConstraintNameValidator() {
		// Looks up the constraint name validator from the UI factory registered for the current
		// connector.
		IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(getConnector()).getValidatorFactory().getNameValidator(ModelType.CONSTRAINT);
		// The supplier builds the model definition of the current schema when the wrapper asks for
		// it, with progress going to a null monitor runnable.
		return new WizardValidatorPreloadingWrapper(nameValidator, ()-> {return ModelDefinitionFactory.create(getSchema());}, getConnector(), new NullProgressMonitorRunnable());
	}

	@Override
	protected Composite createReferentialIntegrityGroup(Composite composite) {
		Composite group = super.createReferentialIntegrityGroup(composite);
		// Created inside the referential integrity group so it sits next to the On Delete combo
		// built by the superclass.
		cbOnUpdate = createCombo(group,"On Update:",OnUpdate.values());
		return group;
	}
	
	@Override
	public List<Control> getFkSettingsSelectionControls() {
		List<Control> asList = super.getFkSettingsSelectionControls();
		// Adds to the list returned by the superclass, so that list must be mutable.
		asList.add(cbOnUpdate.getControl());
		return asList;
	}
	@Override
	protected String getNewColumns() {
		// Collects one definition per current key column, for example name a with type INT and
		// name b with type BIGINT flagged unsigned give "a INT, b BIGINT UNSIGNED".
		List<String> columns = new ArrayList<String>();
		List<WDbConstraintColumn> currentKeyColumns = fkColumnsStructure.getCurrentKeyColumns();
		// A null key column list adds nothing, so the joined text is built from an empty list.
		if (currentKeyColumns!= null) {
			columns.addAll(currentKeyColumns.stream().map(this::newConstraintSqlName).collect(Collectors.toList()));
		}
		return CollectionUtil.toString(", ", columns);

	}

	/**
	 * Takes the name and type from the current key column but the UNSIGNED flag from the original
	 * key column, so the original must be a MySqlWDbColumn.
	 */
	private String newConstraintSqlName(WDbConstraintColumn item) {
		return new StringBuilder(
			String.valueOf(getNewSqlName(item.getCurrentKeyColumn().getName())))
				.append(" ").append(item.getCurrentKeyColumn().getDataTypeDefinition())
				.append(((MySqlWDbColumn)item.getOriginalKeyColumn()).getUnsigned()?" UNSIGNED":"")
			.toString();
	}

	@Override
	protected SqlScript getNewColumnScript() {
		
		// Created outside the lambda so the UI-thread code can append to it and the method can
		// return it afterwards.
		SqlScript script = new SqlScript();
		// Runs on the UI thread because it reads the column table widget; the script is filled
		// before syncExec returns.
		E4Services.getUISynchronize().syncExec(()->{
			// With no rows in the column table the script is returned empty, and no foreign key is
			// scripted either.
			if(tblVieColumns.getTable().getItemCount() > 0) {
				script.append(MySqlColumnSqlScriptGenerator.getAddColumnsScript((ISqlTable) dbo, getNewColumns()));
				// The foreign key is added only when generation is requested; otherwise only the
				// new columns are scripted.
				if(getFkColumnsStructure().getIsForeignKeyGenerated()) {

					// Appended after the add-columns statement, so the constraint comes after the
					// columns it uses in the script.
					script.append(MySqlConstraintSqlScriptGenerator.getAddForeignKeyScript(
						(ISqlTable)dbo, true, 
						getNewSqlName(getNewObject().getName()), 
						getColumnNames(),
						getSqlName(getNewObject().getScopeName()), 
						getSqlName(getNewObject().getReferencedTableName()), 
						getReferencedColumnNames(),
						((MySqlWbForeignKeyConstraint)getNewObject()).getOnDelete(),
						((MySqlWbForeignKeyConstraint)getNewObject()).getOnUpdate())
								);
				}


			}
		});
		return script;
	}
	@Override
	protected SqlScript getNewConstraintScript() {
		SqlScript script = new SqlScript();

		// Builds the same foreign key statement as getNewColumnScript, but with no column
		// statement and no generation check, and on the calling thread.
		script.append(MySqlConstraintSqlScriptGenerator.getAddForeignKeyScript(
				(ISqlTable)dbo, true, 
				getNewSqlName(getNewObject().getName()), getColumnNames(), 
				getSqlName(getNewObject().getScopeName()), 
				getSqlName(getNewObject().getReferencedTableName()), 
				getReferencedColumnNames(),
				((MySqlWbForeignKeyConstraint)getNewObject()).getOnDelete(),
				((MySqlWbForeignKeyConstraint)getNewObject()).getOnUpdate())
				);
		
		return script;
	}
	@Override
	protected Object getOnDeleteValues() {
		// The On Delete combo offers the MySQL OnDelete enum constants, just as the On Update
		// combo offers OnUpdate.values().
		return OnDelete.values();
	}

	@Override	
	protected void initDataBindings() {
		super.initDataBindings();
		// On Delete is bound here rather than by the superclass, to the "onDelete" property of the
		// MySQL constraint object.
		DataBindingFactory.bindComboSelection(bindingContext, cbOnDelete, getFkColumnsStructure().getNewObject(), "onDelete");
		// Binds to the "onUpdate" property of the same new object. It needs cbOnUpdate, so the
		// controls must be created before the bindings are set up.
		DataBindingFactory.bindComboSelection(bindingContext, cbOnUpdate, getFkColumnsStructure().getNewObject(), "onUpdate");
	}

	@Override
	protected MySqlWbForeignKeyConstraint createFKObject() {
		// The script methods and both combo bindings cast to or read from this type, so another
		// constraint class here would make those casts fail.
		return new MySqlWbForeignKeyConstraint();
	}

}
