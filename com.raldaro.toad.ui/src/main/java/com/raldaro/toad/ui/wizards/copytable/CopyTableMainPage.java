/*
 * Builds the first page of the copy-table wizard, where the user picks the destination schema,
 * table name and comment. The schema combo and name field are bound to the scopeName and name
 * properties of the wizard's WCopiedTable, and the name is checked by the connector's table-name
 * validator. The comment is not bound; it stays in its text widget and is read back through
 * getTableComment. The page is complete whenever no error message is shown. validateFirst seeds a
 * free name and pushes the widget values into the model once the controls exist.
 */
package com.raldaro.toad.ui.wizards.copytable;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class CopyTableMainPage extends CopyTablePage {

    private Text txTableName;
    private Text txComment;
    private ComboViewer cbVieSchemaName;
    private Combo cbSchemaName;
    private Text txWhereClause;
    private Button btWhereClause;
    private Button btOnlyStructure;

    /**
     * createControl installs the name validator on this strategy before initDataBindings passes it
     * to the name binding; in the other order the name would be bound without that validator.
     */
    private final UpdateValueStrategy tableNameStrategy = new UpdateValueStrategy();
    private final UpdateValueStrategyNotification schemaNameStrategyNotification = new UpdateValueStrategyNotification();

    /**
     * Stays null until initDataBindings runs inside createControl; validateFirst and the schema
     * strategy both use it afterwards.
     */
    private Binding tableNameBinding = null;

    public CopyTableMainPage(ISqlTable table) {
        super(table, "Table");
        setTitle("Table");
        setDescription("Options to specify the table destination.");
        setPageComplete(false);
    }

    /**
     * Tries the source name with suffixes _1 to _19 in the source table's own schema and returns
     * the first one not found there. For ORDERS with ORDERS_1 and ORDERS_2 present, it returns
     * ORDERS_3. If all 19 are taken, it falls back to copy_of_ plus the name without checking that
     * one.
     */
    private String createInitializationName() {
        ISqlTable copiedTable = getCopyTableWizard().getTable();
        IDboContainer schema = getCopyTableWizard().getTable().getConnector().getContainer(copiedTable.getScopeName());
        String name;
        for (int i = 1; i < 20; i++) {
            name = copiedTable.getName() + "_" + i;
            if (schema.find(name, true) == null) {
                return name;
            }
        }
        return "copy_of_" + copiedTable.getName();
    }

    @Override
    public void createControl(Composite parent) {

        // getting the table name validator
        IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(table.getConnector()).getValidatorFactory().getNameValidator(
                ModelType.TABLE);
        WizardValidatorPreloadingWrapper validatorViewName = new WizardValidatorPreloadingWrapper(nameValidator, () -> {
            return ModelDefinitionFactory.create(table.getParent());
        }, table.getConnector(), getContainer());
        // The validator runs after conversion on every name change; this must be set before
        // initDataBindings creates the binding that uses this strategy.
        tableNameStrategy.setAfterConvertValidator(validatorViewName);

        // set up components
        Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(2, false));
        containerMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        Label laSchemaName = new Label(containerMain, SWT.NONE);
        GridData gd_laSchemaName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laSchemaName.setLayoutData(gd_laSchemaName);
        laSchemaName.setText(getSchemaLabel() + ":");

        cbVieSchemaName = new ComboViewerWithFiltering(containerMain, SWT.READ_ONLY);
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        ArrayList<String> schemasNames = new ArrayList<String>();
        // The combo's text is what gets bound to scopeName, so its items are the containers'
        // toString values, sorted alphabetically.
        table.getConnector().getContainers(true).forEach(s -> schemasNames.add(s.toString()));
        cbSchemaName.setItems(schemasNames.stream().sorted().toArray(String[]::new));

        Label laTableName = new Label(containerMain, SWT.NONE);
        GridData gd_laTableName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laTableName.setLayoutData(gd_laTableName);
        laTableName.setText("Table name:");
        txTableName = new Text(containerMain, SWT.BORDER);
        txTableName.setData(laTableName.getText());
        txTableName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laComment = new Label(containerMain, SWT.NONE);
        GridData gd_laComment = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
        laComment.setLayoutData(gd_laComment);
        laComment.setText("Comment:");

        txComment = new Text(containerMain, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
        txComment.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // Starts from the source table's comment; if the user clears it, getCopyScript adds no
        // comment statement.
        txComment.setText(table.getComment());

        txTableName.setFocus();
        // The bindings need every bound widget to exist first, and WizardPageSupport must come
        // after them so it shows the context's validation status as the page message.
        initDataBindings();
        WizardPageSupport.create(this, getBindingContext());

    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        // The comment has no model binding, so its widget is observed directly to make the code
        // preview follow comment edits.
        codePreviewObservableValues.add(WidgetProperties.text(SWT.Modify).observe(txComment));

        return codePreviewObservableValues;
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        // not used here
        return null;
    }

    protected abstract String getSchemaLabel();

    public String getTableComment() {
        return txComment.getText();
    }

    public String getWhereClause() {
        if (btOnlyStructure.getSelection()) {
            return null;
        } else if (btWhereClause.getSelection()) {
            return txWhereClause.getText();
        }
        return "";
    }

    /**
     * Binds the name field on each keystroke (SWT.Modify) to the copied table's name through the
     * validating strategy, and the combo text to its scopeName. getCopiedTable must already be
     * non-null here. The name binding must exist before it is added to the schema strategy's
     * associated bindings.
     */
    private DataBindingContext initDataBindings() {

        DataBindingContext bindingContext = getBindingContext();

        IObservableValue observeTextTxTableNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txTableName);
        IObservableValue nameWizardStructuregetNewObjectObserveValue = PojoProperties.value("name").observe(getCopyTableWizard().getCopiedTable());
        tableNameBinding = bindingContext.bindValue(observeTextTxTableNameObserveWidget, nameWizardStructuregetNewObjectObserveValue,
                tableNameStrategy, null);

        IObservableValue observeTextComboObserveWidget = WidgetProperties.text().observe(cbSchemaName);
        IObservableValue ownerNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("scopeName").observe(
                getCopyTableWizard().getCopiedTable());
        bindingContext.bindValue(observeTextComboObserveWidget, ownerNameWizardStructuregetNewObjectObserveValue,
                schemaNameStrategyNotification, null);
        schemaNameStrategyNotification.getAssociatedBindings().add(tableNameBinding);

        return bindingContext;
    }

    @Override
    public void setWizard(IWizard newWizard) {
        super.setWizard(newWizard);
    }

    @Override
    protected void validate() {
        // Makes the wizard ask again for isPageComplete and canFlipToNextPage, which both depend
        // only on the current error message.
        getWizard().getContainer().updateButtons();
    }

    /**
     * Must run after createControl, since it uses txTableName and tableNameBinding. It fills in
     * the proposed name and selects it so typing replaces it. It then validates the name at once,
     * so a clash is reported before any edit, and pushes every bound widget value into the model.
     */
    public void validateFirst() {
        txTableName.setText(createInitializationName());
        txTableName.selectAll();
        tableNameBinding.validateTargetToModel();
        getBindingContext().updateModels();
    }
}
