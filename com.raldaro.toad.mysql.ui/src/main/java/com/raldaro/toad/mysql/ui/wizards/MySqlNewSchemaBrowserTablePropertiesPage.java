/*
 * Collects a new MySQL table's database, name, table type, character set, collation, storage
 * engine and comment, and binds each control to a WMySqlTable model created in createControl.
 * createControl registers that model with the wizard structure, builds the widgets, calls
 * initDataBindings to tie them to the model through the page's binding context, and then hands
 * that context to WizardPageSupport so binding statuses drive the page messages and completion.
 * The table-type radios bypass data binding: a selection listener runs a foreign key validator and
 * writes the type only when it returns OK. A change of storage engine pushes the foreign key
 * button binding of the next page, which is cast to MySqlNewTableColumnsPage. setWizard must have
 * run before the radios are used, because it gives both validators the wizard.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.model.MySqlCollation;
import com.raldaro.toad.mysql.model.MySqlDatabase;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.mysql.ui.widgets.MySqlCharsetCollationPropertiesPanel;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlTable;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlTable.TableType;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.adapters.TextSelectAllKeyAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorTemporaryTableFkConstraints;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class MySqlNewSchemaBrowserTablePropertiesPage extends NewDbObjectWizardPage
{
    /**
     * Created in initDataBindings and null before it; createControl then adds it to the schema
     * name strategy's associated bindings.
     */
    private Binding nameBinding;
    private Text txTableName;
    private Text txComment;
    private ComboViewer cbVieSchemaName;
    private Combo cbSchemaName;
    private Group grTableType;
    private Button btTableTypeStandard;
    private Button btTableTypeTemporarySession;
    private ComboViewer cbDbEngineTypes;
    private TableSpecificCharsetCollationPanel charsetCollationPanel;

    /**
     * Supplies default charset and collation from the database currently chosen in the database
     * combo, and uses the server-wide settings when the connector has no container with that scope
     * name.
     */
    private class TableSpecificCharsetCollationPanel extends MySqlCharsetCollationPropertiesPanel
    {
        public TableSpecificCharsetCollationPanel(MySqlConnector connector, Composite parent)
        {
            super(connector, parent);
        }

        @Override
        public String getDefaultCharset()
        {
            MySqlConnector mySqlConnector = (MySqlConnector)wizardStructure.getConnector();

            // The scope name is read from newTable on every call, so the default follows whichever
            // database is selected at that moment.
            IDboContainer mysqlDatabase = mySqlConnector.getContainer(newTable.getScopeName());
            return mysqlDatabase != null
                ? ((MySqlDatabase)mysqlDatabase).getCharacterSet()
                : mySqlConnector.getServerCharsetName();
        }

        @Override
        public String getDefaultCollation()
        {
            MySqlConnector mySqlConnector = (MySqlConnector)wizardStructure.getConnector();

            IDboContainer mysqlDatabase = mySqlConnector.getContainer(newTable.getScopeName());
            String collation = mysqlDatabase != null
                ? ((MySqlDatabase)mysqlDatabase).getCollation()
                : mySqlConnector.getServerCollation().getName();
            // A default collation is returned only while the panel model's charset is empty; for
            // example, an empty charset with database collation utf8mb4_general_ci returns that
            // name, and any set charset returns null.
            return Str.isEmpty(getModel().getCharset()) ? collation : null;
        }

        @Override
        public IRunnableContext getRunnableContext()
        {
            // Delegates to the outer page so the panel runs its operations in the same runnable
            // context as the wizard page.
            return MySqlNewSchemaBrowserTablePropertiesPage.this.getRunnableContext();
        }
    }

    /**
     * One validator per radio button; setWizard gives each of them the wizard before it is used.
     */
    private final ValidatorTemporaryTableFkConstraints validatorFkConstraintsStandard
        = new ValidatorTemporaryTableFkConstraints();
    private final ValidatorTemporaryTableFkConstraints validatorFkConstraintsTemporarySession
        = new ValidatorTemporaryTableFkConstraints();
    /**
     * Its after-convert validator is installed in createControl before initDataBindings passes
     * this strategy to the name binding.
     */
    private final UpdateValueStrategy tableNameStrategy = new UpdateValueStrategy();
    private final UpdateValueStrategyNotification schemaNameStrategy
        = new UpdateValueStrategyNotification();
    /**
     * Created in createControl, so it is null until the page control exists;
     * getCodePreviewObservableValues and the radio listeners depend on it.
     */
    private WMySqlTable newTable;
    private IDboCollection<? extends IDboContainer> databaseSchemas;

    public MySqlNewSchemaBrowserTablePropertiesPage()
    {
        super("New Table");
        // The page starts incomplete; after createControl, WizardPageSupport sets completion from
        // the binding statuses.
        setPageComplete(false);
        setTitle("Table");
        setDescription("Create a new MySQL database table.");
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues()
    {
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        // The table type has no widget binding, so its observable is added here for the code
        // preview to react when a radio changes it.
        codePreviewObservableValues.add(BeanProperties.value("tableType").observe(newTable));
        return codePreviewObservableValues;
    }

    /**
     * Wires one radio to one table type, so the model's type changes only after that type's
     * foreign key validator accepts it.
     */
    private void bindTableTypeRadio(Button button, TableType tableType,
        ValidatorTemporaryTableFkConstraints validator)
    {
        button.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                IStatus status = validator.validate(tableType);

                // All three message kinds are cleared first so no message from an earlier
                // selection or binding stays on screen.
                setErrorMessage(null);
                setMessage(null, IMessageProvider.WARNING);
                setMessage(null, IMessageProvider.INFORMATION);

                // Only an OK result is accepted; an INFO or WARNING from the validator also leaves
                // the type unchanged, restores the radios and shows that message.
                if(status.getSeverity() == IStatus.OK)
                {
                    newTable.setTableType(tableType);

                    // Show the first non-OK status among the page's bindings
                    for(Object provider : getBindingContext().
                        getValidationStatusProviders())
                    {
                        IStatus st = ((ValidationStatusProvider)provider).
                            getValidationStatus().getValue();

                        if(st.getSeverity() != IStatus.OK)
                        {
                            // Clearing the messages above also removed any binding message, so the
                            // first non-OK binding status is shown again; the loop stops there to
                            // show just one.
                            updateStatus(st);
                            break;
                        }
                    }
                }
                else
                {
                    // The radio selection goes back to the type the table still has
                    btTableTypeStandard.setSelection(newTable.getTableType() == TableType.STANDARD);
                    btTableTypeTemporarySession.setSelection(
                        newTable.getTableType() == TableType.GLOBAL_TEMPORARY_SESSION);
                    updateStatus(status);
                }
            }

            // Maps the status severity to the matching page message; OK and CANCEL match no case,
            // so the messages stay cleared.
            private void updateStatus(IStatus status)
            {
                switch(status.getSeverity())
                {
                    case IStatus.INFO:
                        setMessage(status.getMessage(), IMessageProvider.INFORMATION);
                        break;

                    case IStatus.WARNING:
                        setMessage(status.getMessage(), IMessageProvider.WARNING);
                        break;

                    case IStatus.ERROR:
                        setErrorMessage(status.getMessage());
                        break;
                }
            }
        });
    }

    @Override
    public void createControl(Composite parent)
    {
        // The wizard must be a NewDbObjectWizard whose structure is a
        // NewSchemaBrowserDbObjectWizardStructure; any other type throws ClassCastException here.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure)
            ((NewDbObjectWizard)getWizard()).getWizardStructure();

        newTable = new WMySqlTable(wizardStructure.getConnector());
        wizardStructure.setNewObject(newTable);
        wizardStructure.loadDefaults();

        databaseSchemas = wizardStructure.getDatabaseModelSchemas();

        IConnector connector = getWizardStructure().getConnector();
        // The model definition is built by a lambda, so the container is looked up from the scope
        // name at validation time and follows a later change of database.
        WizardValidatorPreloadingWrapper validatorTableName = new WizardValidatorPreloadingWrapper(
            DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
            .getNameValidator(ModelType.TABLE), () ->
            ModelDefinitionFactory.create(connector.getContainer(newTable.getScopeName())),
            connector, getContainer());
        // Has to be set before initDataBindings, which passes this strategy to the table name
        // binding.
        tableNameStrategy.setAfterConvertValidator(validatorTableName);

        Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(1, false));

        Composite containerLocation = new Composite(containerMain, SWT.NONE);
        containerLocation.setLayout(new GridLayout(2, false));
        containerLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
            false, 1, 1));

        Label laSchemaName = new Label(containerLocation, SWT.NONE);
        GridData gd_laSchemaName = new GridData(SWT.LEFT, SWT.CENTER, false, false,
            1, 1);
        laSchemaName.setLayoutData(gd_laSchemaName);
        laSchemaName.setText("Database:");

        // Read-only, so the user can only pick an existing database; the ViewerComparator sorts
        // entries by their label text.
        cbVieSchemaName = new ComboViewerWithFiltering(containerLocation,
            SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
            1, 1));

        Label laTableName = new Label(containerLocation, SWT.NONE);
        GridData gd_laTableName = new GridData(SWT.LEFT, SWT.CENTER, false, false,
            1, 1);
        laTableName.setLayoutData(gd_laTableName);
        laTableName.setText("Table name:");

        txTableName = new Text(containerLocation, SWT.BORDER);
        txTableName.setData(laTableName.getText());
        txTableName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
            1, 1));

        grTableType = new Group(containerMain, SWT.NONE);
        grTableType.setText("Table Type");
        grTableType.setLayout(new GridLayout(2, false));
        grTableType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        btTableTypeStandard = new Button(grTableType, SWT.RADIO);
        btTableTypeStandard.setText("Standard");
        btTableTypeStandard.setData(TableType.STANDARD);
        bindTableTypeRadio(btTableTypeStandard, TableType.STANDARD,
            validatorFkConstraintsStandard);

        btTableTypeTemporarySession = new Button(grTableType, SWT.RADIO);
        btTableTypeTemporarySession.setText("Global temporary (session)");
        btTableTypeTemporarySession.setData(TableType.GLOBAL_TEMPORARY_SESSION);
        bindTableTypeRadio(btTableTypeTemporarySession,
            TableType.GLOBAL_TEMPORARY_SESSION, validatorFkConstraintsTemporarySession);

        // The panel and the storage engine row are added to the same two-column location grid as
        // the database and name rows.
        charsetCollationPanel =
            new TableSpecificCharsetCollationPanel((MySqlConnector) wizardStructure
                .getConnector(), containerLocation);
        charsetCollationPanel.createPanel();

        createStorageEngineComposite(containerLocation);

        Composite containerComment = new Composite(containerMain, SWT.NONE);
        containerComment.setLayout(new GridLayout(2, false));
        GridData gd_containerComment = new GridData(SWT.FILL, SWT.FILL, true, true,
            1, 1);
        gd_containerComment.heightHint = 82;
        containerComment.setLayoutData(gd_containerComment);

        Label laComment = new Label(containerComment, SWT.NONE);
        GridData gd_laComment = new GridData(SWT.LEFT, SWT.TOP, false, false, 1,
            1);
        gd_laComment.widthHint = 80;
        laComment.setLayoutData(gd_laComment);
        laComment.setText("Comment:");

        txComment = new Text(containerComment, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL
            | SWT.MULTI);
        txComment.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        txComment.addKeyListener(new TextSelectAllKeyAdapter(txComment));

        // Needs every widget above and newTable to exist; nameBinding is only non-null after this
        // call, which is why the next line follows it.
        initDataBindings();

        schemaNameStrategy.getAssociatedBindings().add(nameBinding);

        // SWT's setSelection does not send a selection event, so this neither runs the validator
        // nor writes the table type to the model.
        btTableTypeStandard.setSelection(true);

        // Selecting the connector's default engine goes through the engine binding into newTable's
        // engineType and so triggers the listener that refreshes the columns page's foreign key
        // binding.
        cbDbEngineTypes.setSelection(new StructuredSelection(((MySqlConnector)
            wizardStructure.getConnector()).getDefaultStorageEngine()));

        // The initial charset likewise reaches newTable's characterSet through its binding.
        StructuredSelection charsetSelection =
            new StructuredSelection(charsetCollationPanel.getInitialCharset());
        charsetCollationPanel.getCharsetComboViewer().setSelection(charsetSelection);

        // The combos already have selections, so the initial focus goes to the table name
        txTableName.setFocus();

        // Done last so that every binding, including those of the charset panel, is in the context
        // whose statuses drive the page messages and completion.
        WizardPageSupport.create(this, getBindingContext());
    }

    private void createStorageEngineComposite(Composite containerLocation)
    {
        Label laDbEngine = new Label(containerLocation, SWT.NONE);
        GridData gd_laDbEngineName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laDbEngine.setLayoutData(gd_laDbEngineName);
        laDbEngine.setText("Storage engine:");

        cbDbEngineTypes = new ComboViewer(containerLocation, SWT.READ_ONLY);
        cbDbEngineTypes.setComparator(new ViewerComparator());
        // The default engine is labelled like "<Default - InnoDB> " and any other engine by its
        // name alone; an element that is not an engine gets an empty label.
        cbDbEngineTypes.setLabelProvider(new LabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                if(element instanceof MySqlEngineType)
                {
                    MySqlEngineType engine = (MySqlEngineType)element;
                    String defaultCharset = NLS.bind("<Default - {0}> ", engine.name());
                    return engine.isDefault() ? defaultCharset : engine.name();
                }
                return "";
            }
        });
        cbDbEngineTypes.setContentProvider(new ArrayContentProvider());
        cbDbEngineTypes.setInput(((MySqlConnector)wizardStructure.getConnector())
            .getSupportedEngines());
        // With no supported engines the combo has no items and is disabled, so no engine can be
        // chosen from it.
        cbDbEngineTypes.getCombo().setEnabled(cbDbEngineTypes.getCombo().getItemCount() != 0);
        cbDbEngineTypes.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    }

    public final IDboCollection<? extends IDboContainer> getDatabaseSchemas()
    {
        return databaseSchemas;
    }

    public final WMySqlTable getNewTable()
    {
        return newTable;
    }

    /**
     * All bindings go into the page's shared binding context, and the returned context is that
     * same instance.
     */
    private DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = getBindingContext();

        IObservableValue observeTextTxTableNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txTableName);
        IObservableValue nameWizardStructuregetNewObjectObserveValue = PojoProperties.value("name").observe(newTable);
        // Target-to-model updates pass through tableNameStrategy and its name validator;
        // model-to-target uses the default strategy.
        nameBinding = getBindingContext().bindValue(observeTextTxTableNameObserveWidget, nameWizardStructuregetNewObjectObserveValue, tableNameStrategy, null);

        IObservableValue observeTextTxCommentObserveWidget = WidgetProperties.text(SWT.Modify).observe(txComment);
        IObservableValue commentWizardStructuregetNewObjectObserveValue = PojoProperties.value("comment").observe(newTable);
        getBindingContext().bindValue(observeTextTxCommentObserveWidget, commentWizardStructuregetNewObjectObserveValue, null, null);

        @SuppressWarnings("restriction")
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();

        // Labels come from the name property of each element the content provider knows, read
        // through an observable map.
        IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(), IModel.class, "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider(observeMap));
        cbVieSchemaName.setContentProvider(listContentProvider);

        // The combo's items are the elements of the models list of the database schemas
        // collection.
        IObservableList modelsWizardStructuregetOracleModelSchemasObserveList = PojoProperties.list("models").observe(databaseSchemas);
        cbVieSchemaName.setInput(modelsWizardStructuregetOracleModelSchemasObserveList);

        IObservableValue observeTextComboObserveWidget = WidgetProperties.text().observe(cbSchemaName);
        IObservableValue ownerNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("scopeName").observe(newTable);
        // The combo text, not the selected element, is bound, so scopeName holds the displayed
        // database name as a string.
        getBindingContext().bindValue(observeTextComboObserveWidget, ownerNameWizardStructuregetNewObjectObserveValue, schemaNameStrategy, null);

        IObservableValue comboObservable = ViewerProperties.singleSelection().observe(cbDbEngineTypes);

        IObservableValue valueObservable = PojoProperties.value("engineType").observe(newTable);

        // The foreign key button on the columns page depends on the storage engine
        valueObservable.addValueChangeListener(event ->
        {
             Binding fkBtnBinding = ((MySqlNewTableColumnsPage)getNextPage()).getFkBtnBinding();
             if(fkBtnBinding != null)
             {
                 fkBtnBinding.updateModelToTarget();
             }
         });

        getBindingContext().bindValue(comboObservable, valueObservable, new UpdateValueStrategy(), null);

        IObservableValue observeCharacterSetCombo = ViewerProperties.singleSelection()
            .observe(charsetCollationPanel.getCharsetComboViewer());

        // Returns the selected element unchanged, so characterSet receives the combo's selection
        // object as it is.
        UpdateValueStrategy characterSetStrategy = new UpdateValueStrategy()
        {
            @Override
            public Object convert(Object value)
            {
                return value;
            }
        };

        getBindingContext().bindValue(observeCharacterSetCombo,
            PojoProperties.value("characterSet").observe(newTable),
            characterSetStrategy, null);

        IObservableValue observeCollationCombo = ViewerProperties.singleSelection()
            .observe(charsetCollationPanel.getCollationComboViewer());

        UpdateValueStrategy collationStrategy = new UpdateValueStrategy()
        {
            @Override
            public Object convert(Object value)
            {
                // Stores only the collation name in the model, and a cleared selection stores
                // null; for example, a selected collation named utf8mb4_bin becomes the string
                // utf8mb4_bin.
                return value == null ? null : ((MySqlCollation)value).getName();
            }
        };

        getBindingContext().bindValue(observeCollationCombo,
            PojoProperties.value("collation").observe(newTable),
            collationStrategy, null);

        // The panel's own bindings join the same context, so their statuses also reach the page
        // through WizardPageSupport.
        charsetCollationPanel.initDataBinding(getBindingContext());

        return bindingContext;
    }

    @Override
    public void setWizard(IWizard newWizard)
    {
        // The framework sets the wizard when the page is added, before createControl; both
        // validators need it before any radio selection runs them.
        super.setWizard(newWizard);

        NewDbObjectWizard newDbObjectWizard = (NewDbObjectWizard)newWizard;

        validatorFkConstraintsStandard.setWizard(newDbObjectWizard);
        validatorFkConstraintsTemporarySession.setWizard(newDbObjectWizard);
    }
}
