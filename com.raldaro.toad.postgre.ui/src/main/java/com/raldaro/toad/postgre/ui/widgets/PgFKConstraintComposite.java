/*
 * Builds the PostgreSQL form for a foreign key constraint on top of the shared base composite. It
 * adds Deferrable and On Update combos and generates the SQL that adds the key, plus the new
 * columns in getNewColumnScript. createContents builds the constraint state group, which creates
 * cbDeferrable, and createReferentialIntegrityGroup creates cbOnUpdate. initDataBindings then
 * binds the on-delete, on-update and deferrable combos to the new constraint object. Scripts are
 * assembled through PgScriptCreator from the current and original key columns held in
 * fkColumnsStructure.
 */
package com.raldaro.toad.postgre.ui.widgets;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.model.PgForeignKey;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;
import com.raldaro.toad.postgre.ui.script.PgScriptCreator;
import com.raldaro.toad.postgre.ui.wizards.model.PgForeignKeyColumnsStructure;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbForeignKeyConstraint;
import com.raldaro.toad.postgre.ui.wizards.model.validators.PgColumnNameCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.NullProgressMonitorRunnable;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PgFKConstraintComposite extends AbstractFKConstraintComposite {
    /**
     * Both combos are null until their group methods run, and getFkSettingsSelectionControls and
     * initDataBindings dereference them.
     */
    private ComboViewer cbDeferrable;
    private ComboViewer cbOnUpdate;

    /**
     * Create the composite.
     *
     * @param parent
     */
    public PgFKConstraintComposite(Composite parent,
                                   DataBindingContext bindingContext,
                                   ForeignKeyColumnsStructure fkColumnsStructure,
                                   NewSchemaBrowserDbStorageWizardStructure<?> wizardStructure) {
        super(parent, bindingContext, fkColumnsStructure, (NewSchemaBrowserDbStorageWizardStructure) wizardStructure);
    }

    /**
     * Create the composite.
     *
     * @param parent
     */
    public PgFKConstraintComposite(Composite parent, DataBindingContext bindingContext, PgForeignKey fk, PgForeignKeyColumnsStructure fkStructure) {
        super(parent, bindingContext, fk, fkStructure);
    }

    public PgFKConstraintComposite(Composite parent,
                                   DataBindingContext bc,
                                   ForeignKeyColumnsStructure fkColumnsStructure,
                                   IDbo dbo,
                                   ISqlColumn modifiedColumn,
                                   FKConstraintCreationType creationType) {
        super(parent, bc, fkColumnsStructure, dbo, modifiedColumn, creationType);
    }

    @Override
    protected WDbColumn createColumn(IDbo dbo) {
        // Each new column is a PgWDbColumn bound to the connector of the given object.
        return new PgWDbColumn(dbo.getConnector());
    }

    @Override
    protected SingleColumnValidationStatusProvider createColumnNameCellEditorValidationStatusProvider() {
        return new PgColumnNameCellEditorValidationStatusProvider();
    }

    @Override
    protected IValidator createConstraintNameValidator() {
        IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(getConnector()).getValidatorFactory()
                .getNameValidator(ModelType.CONSTRAINT);
        // The wrapper receives a supplier that builds the current schema's model definition,
        // rather than an already built definition. It checks constraint names with the validator
        // from the connector's UI factory, and no progress is reported.
        return new WizardValidatorPreloadingWrapper(nameValidator, () -> ModelDefinitionFactory.create(getSchema()),
                getConnector(), new NullProgressMonitorRunnable());
    }

    @Override
    protected Composite createConstraintStateGroup(Composite parent) {
        Composite group = super.createConstraintStateGroup(parent);
        // Added after the base group's own controls.
        cbDeferrable = createCombo(group, "Deferrable:", Deferrable.values());
        return group;
    }

    @Override
    protected void createContents(AbstractFKConstraintComposite parent) {
        super.createContents(parent);
        // cbDeferrable is created in this call, after the base contents are in place.
        createConstraintStateGroup(parent);
    }

    @Override
    protected Composite createReferentialIntegrityGroup(Composite composite) {
        Composite group = super.createReferentialIntegrityGroup(composite);
        cbOnUpdate = createCombo(group, "On Update:", OnUpdate.values());
        return group;
    }

    @Override
    public List<Control> getFkSettingsSelectionControls() {
        // Appends to the list the base returns, so that list must be mutable; the two PostgreSQL
        // combos follow the base controls.
        List<Control> asList = super.getFkSettingsSelectionControls();
        asList.add(cbDeferrable.getControl());
        asList.add(cbOnUpdate.getControl());
        return asList;
    }

    @Override
    protected SqlScript getNewColumnScript() {
        SqlScript script = new SqlScript();
        AtomicInteger itemCount = new AtomicInteger(0);

        // SWT widgets may only be accessed on the UI thread, so the table is read there through
        // syncExec. The AtomicInteger carries the count out of the lambda.
        E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable<>(tblVieColumns.getTable(), t -> itemCount.set(t.getItemCount())));

        // With no rows in the column table, the script stays empty and no constraint is added.
        if (itemCount.get() > 0) {
            for (WDbConstraintColumn db : fkColumnsStructure.getCurrentKeyColumns()) {
                WDbColumn col = db.getCurrentKeyColumn();
                // The stored type name is resolved to a DbDataType through the connector's data
                // type helper before scripting. Size and scale are passed on as the column holds
                // them.
                DbDataType dataType = dbo.getConnector().getDataTypeHelper().getType(col.getDataType(), true);
                script.append(
                        PgScriptCreator.getInstance().addColumn(dbo, col.getName(), dataType, col.getDataTypeSize(), col.getDataTypeScale()));
            }

            // For example, two key columns give two add-column statements, then one add-constraint
            // statement when the key is flagged as generated.
            if (getFkColumnsStructure().getIsForeignKeyGenerated()) {
                script.append(getNewConstraintScript());
            }
        }

        return script;
    }

    @Override
    protected SqlScript getNewConstraintScript() {
        // The two lists are paired by position. Current key columns (a_id, b_code) with original
        // key columns (id, code) give a key on a_id, b_code that references id, code.
        List<String> columns = fkColumnsStructure.getCurrentKeyColumns().stream().map(c -> c.getCurrentKeyColumn().getName())
                .collect(Collectors.toList());
        List<String> referencedColumns = fkColumnsStructure.getCurrentKeyColumns().stream().map(c -> c.getOriginalKeyColumn().getName())
                .collect(Collectors.toList());

        // The cast requires the new object to be a PgWDbForeignKeyConstraint, the type that
        // createFKObject returns.
        PgWDbForeignKeyConstraint newObject = (PgWDbForeignKeyConstraint) getNewObject();

        SqlScript script = new SqlScript();
        // The name, referenced table and scope come through the base type of the new object.
        // Deferrable, on-delete and on-update come from the PostgreSQL type.
        script.append(PgScriptCreator.getInstance().addFk(dbo, getNewObject().getName(), columns, getNewObject().getReferencedTableName(),
                getNewObject().getScopeName(), referencedColumns, newObject.getDeferrable(), newObject.getOnDelete(), newObject.getOnUpdate()));

        return script;
    }

    @Override
    protected Object getOnDeleteValues() {
        // Supplies the PostgreSQL OnDelete constants as the on-delete choices.
        return OnDelete.values();
    }

    @Override
    protected void initDataBindings() {
        super.initDataBindings();
        // Each combo selection is bound by property name, so onDelete, onUpdate and deferrable
        // must match properties of the new constraint object.
        DataBindingFactory.bindComboSelection(bindingContext, cbOnDelete, getFkColumnsStructure().getNewObject(), "onDelete");
        DataBindingFactory.bindComboSelection(bindingContext, cbOnUpdate, getFkColumnsStructure().getNewObject(), "onUpdate");
        DataBindingFactory.bindComboSelection(bindingContext, cbDeferrable, getFkColumnsStructure().getNewObject(), "deferrable");
    }

    @Override
    protected PgWDbForeignKeyConstraint createFKObject() {
        return new PgWDbForeignKeyConstraint();
    }

}
