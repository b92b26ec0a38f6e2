/*
 * Builds the wizard page that collects a new PostgreSQL function's schema, name, return type,
 * language, volatility and parameter list, and binds each control to the WPgFunction held by the
 * wizard structure. loadWizardStructure creates that object. createControl then builds the
 * widgets, calls initDataBindings, connects the shared viewer-refresh listener and the parameter
 * interaction to the table's observable list, and enables cell editing, in that order. Parameter
 * add, edit, remove and move actions all go through one RoutineParametersUserInteraction and then
 * push widget values into the model. In trigger mode the return type is fixed and the parameter
 * controls stay disabled.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.function;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.model.AbstractModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.model.PgLanguage;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunction;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunctionParameter;
import com.raldaro.toad.postgre.ui.wizards.model.validators.function.PgFunctionNameCellEditorValidationStatusProvider;
import com.raldaro.toad.postgre.ui.wizards.model.validators.function.ValidatorFunctionLanguageValue;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.jobs.AsyncCollectionLoader;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizardPage;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.CollectionItemMovingListener;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.RoutineParametersUserInteraction;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewRoutineWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorFunctionReturnTypeValue;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.CollectionUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class PgNewFunctionWizardPage extends NewRoutineWizardPage {
    /**
     * One listener is shared by the parameter interaction, the move listener and the page's table;
     * initViewerListeners later gives it the validation provider, the page and the viewer.
     */
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    /**
     * Anonymous interaction that opens the PostgreSQL parameter dialog and makes new parameters;
     * createControl gives it the wizard structure and the table's observable list before any
     * button can use it.
     */
    private final RoutineParametersUserInteraction parameterInteraction = (RoutineParametersUserInteraction) new RoutineParametersUserInteraction() {
        protected NewDbObjectWizardPageDialog createPropertiesDialog() {
            return new PgFunctionParameterProperties(PgNewFunctionWizardPage.this.getShell(), PgNewFunctionWizardPage.this.getTitle(),
                    PgNewFunctionWizardPage.this.getWizardStructure().getConnector(), PgNewFunctionWizardPage.this.getRunnableContext());
        }

        // A new parameter starts with the connector's default data type name, so the row never
        // shows an empty type.
        protected WRoutineParameter createRoutineParameter(IConnector connector) {
            WPgFunctionParameter result = new WPgFunctionParameter();
            DbDataType defaultDataType = connector.getDataTypeHelper().getDefaultDataType();
            result.setDataType(defaultDataType.getName());
            return result;
        }

        protected Shell getParentShell() {
            return PgNewFunctionWizardPage.this.getShell();
        }
    }.setViewInputChangeListener(listenerTableColumnsViewerRefresh);

    private final PgFunctionNameCellEditorValidationStatusProvider cellEditorValidationStatusProvider = new PgFunctionNameCellEditorValidationStatusProvider();
    /**
     * Reads each button's IsElementMovingUp flag to pick the direction, and refreshes the table
     * through the shared listener.
     */
    private final CollectionItemMovingListener parameterMovingListener = new CollectionItemMovingListener().setViewerInputChangeListener(listenerTableColumnsViewerRefresh)
            .setCollectionUserInteraction(parameterInteraction);
    private final ValidatorFunctionReturnTypeValue validatorReturnType = new ValidatorFunctionReturnTypeValue();
    /**
     * Return type and language values are checked by their own validators after conversion, before
     * they reach the model.
     */
    private final UpdateValueStrategy returnTypeStrategy = new UpdateValueStrategy().setAfterConvertValidator(validatorReturnType);
    private final ValidatorFunctionLanguageValue validatorLanguage = new ValidatorFunctionLanguageValue();
    private final UpdateValueStrategy languageStrategy = new UpdateValueStrategy().setAfterConvertValidator(validatorLanguage);
    /**
     * Set once in the constructor. It picks the page title, locks the return type combo, forces
     * the TRIGGER return type in loadWizardStructure, and disables the parameter controls at the
     * end of createControl.
     */
    private final boolean trigger;


    private ComboViewer cbVieSchemaName;
    private Combo cbSchemaName;
    private Text txName;
    private Table tblParameters;
    private TableViewer tableViewer;
    private Button btnUp;
    private Button btnDown;
    private TableViewerColumn tableViewerName;
    private TableViewerColumn tableViewerInOut;
    private TableViewerColumn tableViewerDefaultValue;
    private Combo cbReturnType;
    private ComboViewer languageComboViewer;
    private Combo cbVolatility;
    private Button btnNew;
    private Button btnEdit;
    private Button btnRemove;

    /**
     * Wraps newParameters and is the table viewer's input. getCodePreviewObservableValues watches
     * it, and the parameter interaction receives it through tableViewer.getInput().
     */
    private IObservableList<? extends WRoutineParameter> parametersObservableList;

    public PgNewFunctionWizardPage(boolean trigger) {
        super(trigger ? "Trigger function" : "Function");
        this.trigger = trigger;
    }
    
    /**
     * Creates the page contents.
     */
    @Override
    public void createControl(final Composite composite) {
        super.createControl(composite);

        // newParameters is the routine's own parameter collection. Button enabling and the cell
        // validator's unique-item list both read it, so table edits land directly on the model.
        WDbRoutine function = (WDbRoutine) wizardStructure.getNewObject();
        newParameters = function.getParameters();
        String[] dataTypeLabels = wizardStructure.getConnector().getDataTypeHelper().getFunctionDataTypes(true).stream().map(DbDataType::getName)
                .toArray(String[]::new);

        IConnector connector = getWizardStructure().getConnector();
        // The name validator is wrapped so it can preload the target schema's objects. The lambda
        // reads the scope name each time it runs, so it follows the schema chosen in the combo
        // rather than the one current when the page was built.
        RoutineArgumentsNameValidatorDecorator decoratedValidator = new RoutineArgumentsNameValidatorDecorator(function, ModelType.FUNCTION, ModelType.TRIGGER_FUNCTION);
        WizardValidatorPreloadingWrapper validatorName = new WizardValidatorPreloadingWrapper(decoratedValidator,
                () -> ModelDefinitionFactory.create(connector.getContainer(getWizardStructure().getNewObject().getScopeName())), connector, getContainer());

        nameStrategy.setAfterConvertValidator(validatorName);

        Composite cmp = new Composite(composite, SWT.NONE);
        cmp.setLayout(new GridLayout(2, false));
        cmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        setControl(cmp);

        LabelFactory.createLabel(cmp, "Schema:");
        // The schema combo is read-only, so only listed schemas can be chosen. The
        // ViewerComparator sorts them by their label text.
        cbVieSchemaName = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,1));

        LabelFactory.createLabel(cmp, "Name:");
        txName = new Text(cmp, SWT.BORDER);
        txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,1));

        LabelFactory.createLabel(cmp, "Return Type:");
        // The return type combo is editable and allows free text. That is why both a selection
        // listener and a modify listener below re-check for the trigger type: picking an item and
        // typing each need to switch the parameter controls.
        ComboViewer cbVieReturnType = new ComboViewerWithFiltering(cmp, SWT.NONE);
        cbReturnType = cbVieReturnType.getCombo();
        cbReturnType.setEnabled(!trigger);
        cbReturnType.setItems(dataTypeLabels);
        cbReturnType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        cbReturnType.addSelectionListener(new SelectionAdapter() {
            @Override public void widgetSelected(SelectionEvent e) {
                // For example, selecting or typing "trigger" or "TRIGGER" disables the whole
                // parameter area, and any other text enables it again.
                if (isTriggerSelected()) {
                    disableParameters();
                } else {
                    enableParameters();
                }
            }
        });
        cbReturnType.addModifyListener(e -> {
            if (isTriggerSelected()) {
                disableParameters();
            } else {
                enableParameters();
            }
        });

        LabelFactory.createLabel(cmp, "Language:");
        languageComboViewer = new ComboViewer(cmp, SWT.NONE);
        Combo cbLanguage = languageComboViewer.getCombo();
        cbLanguage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // Languages are looked up on the parent of the current container, not on the schema.
        IDbo database = wizardStructure.getCurrentContainer().getParent();
        IDboCollection<PgLanguage> collection = database.getCollection(ModelType.LANGUAGE);
        // The language list loads in the background and fills the combo from refreshLanguagesCombo
        // when it is done, so the combo can be empty for a short time after the page opens.
        AsyncCollectionLoader.load(collection, getRunnableContext(), monitor -> refreshLanguagesCombo(monitor, collection));

        LabelFactory.createLabel(cmp, "Volatility:");
        final ComboViewer cbVolatilityViewer = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
        cbVolatility = cbVolatilityViewer.getCombo();
        // Volatility choices are the BehaviorEnum constants as strings, and the read-only combo
        // starts on the first one, so the model always receives a value.
        String[] volatilityValues = Arrays.stream(Behavior.BehaviorEnum.values()).map(Enum::toString).toArray(String[]::new);
        cbVolatilityViewer.add(volatilityValues);
        cbVolatilityViewer.setSelection(new StructuredSelection(volatilityValues[0]));
        cbVolatility.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        LabelFactory.createHorizontalSeparator(cmp, 2);
        LabelFactory.createLabel(cmp, "Parameters:");
        LabelFactory.createEmptyLabel(cmp);

        Composite containerParameters = new Composite(cmp, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(containerParameters);
        GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(containerParameters);
        
        Composite containerTable = new Composite(containerParameters, SWT.NONE);
        containerTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // Each column gets weight 1 and a 100 pixel minimum, so the table splits its width into
        // four equal parts.
        TableColumnLayout tclContainerTable = new TableColumnLayout();
        containerTable.setLayout(tclContainerTable);

        tableViewer = new TableViewer(containerTable, SWT.BORDER | SWT.FULL_SELECTION);
        tblParameters = tableViewer.getTable();
        tblParameters.addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent e) {
                // Only this single key code starts parameter creation from the table. Unlike the
                // Add button, this path does not call updateModels afterwards.
                if (e.keyCode == 0x1000009) {
                    parameterInteraction.createParameter();
                }
            }
        });

        tblParameters.setLinesVisible(true);
        tblParameters.setHeaderVisible(true);
        tableViewer.addSelectionChangedListener(this::selectionChanged);

        tableViewerName = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn tblclmnName = tableViewerName.getColumn();
        tclContainerTable.setColumnData(tblclmnName, new ColumnWeightData(1, 100, true));
        tblclmnName.setWidth(100);
        tblclmnName.setText("Name");

        TableViewerColumn tableViewerDataType = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn tblclmnDataType = tableViewerDataType.getColumn();
        tclContainerTable.setColumnData(tblclmnDataType, new ColumnWeightData(1, 100, true));
        tblclmnDataType.setWidth(100);
        tblclmnDataType.setText("Data type");

        tableViewerInOut = new TableViewerColumn(tableViewer, SWT.NONE | SWT.CENTER);
        TableColumn tblclmnInOut = tableViewerInOut.getColumn();
        tclContainerTable.setColumnData(tblclmnInOut, new ColumnWeightData(1, 100, true));
        tblclmnInOut.setWidth(100);
        tblclmnInOut.setText("IN/OUT");
        tblclmnInOut.setResizable(false);
        tblclmnInOut.setAlignment(SWT.CENTER);

        tableViewerDefaultValue = new TableViewerColumn(tableViewer, SWT.NONE | SWT.CENTER);
        TableColumn tblclmnDefaultValue = tableViewerDefaultValue.getColumn();
        tclContainerTable.setColumnData(tblclmnDefaultValue, new ColumnWeightData(1, 100, true));
        tblclmnDefaultValue.setWidth(100);
        tblclmnDefaultValue.setText("Default Value");
        tblclmnDefaultValue.setResizable(false);
        tblclmnDefaultValue.setAlignment(SWT.CENTER);
        
        ButtonsColumnComposite containerButtons = new ButtonsColumnComposite(containerParameters);
        // Each button action ends with updateModels so the binding context and validation pick up
        // the changed parameter list.
        btnNew = containerButtons.addButton("&Add...", () -> {
            parameterInteraction.createParameter();
            getBindingContext().updateModels();
        });
        btnEdit = containerButtons.addButton("&Edit...", () -> {
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                parameterInteraction.editParameter(parametersSelection);
                getBindingContext().updateModels();
            }
        });
        btnRemove = containerButtons.addButton("&Remove...", () -> {
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                // Remove acts only on the first selected element. The table has no SWT.MULTI
                // style, so at most one row can be selected anyway.
                parameterInteraction.removeParameter(((IStructuredSelection) parametersSelection).getFirstElement());
                getBindingContext().updateModels();
            }
        });
        containerButtons.addSpace();
        // The click runnable only syncs the models. The actual move is done by
        // parameterMovingListener, which reads the direction from the button data set just below.
        btnUp = containerButtons.addButton("&Up", getBindingContext()::updateModels);
        btnUp.addSelectionListener(parameterMovingListener);
        btnUp.setData("IsElementMovingUp", Boolean.TRUE);
        btnDown = containerButtons.addButton("&Down", getBindingContext()::updateModels);
        btnDown.addSelectionListener(parameterMovingListener);
        btnDown.setData("IsElementMovingUp", Boolean.FALSE);
        
        // initDataBindings must run before the next lines: it sets the table input that
        // parameterInteraction reads back here, and it creates the editing support that
        // initializeCellEditing builds on.
        initDataBindings();
        txName.setFocus();
        initViewerListeners();
        parameterInteraction.setWizardStructure(getWizardStructure());
        parameterInteraction.setObservableList((IObservableList) tableViewer.getInput());
        initializeCellEditing();
        // Called once here to set the starting state. With no parameters or no selection, Up,
        // Down, Edit and Remove start disabled.
        updateColumnInteractionButtons();

        // Runs after updateColumnInteractionButtons so that, in trigger mode, Add and the table
        // are also disabled, and not just the selection-dependent buttons.
        if (trigger) {
            disableParameters();
        }
        // Created last so that the page's error messages and completion state follow every binding
        // and validation provider registered above.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Runs when the background load finishes. It does nothing if the load was cancelled or the
     * page's combo has already been disposed, so a wizard closed early is not touched. Otherwise
     * it appends each language's name.
     */
    private void refreshLanguagesCombo(IProgressMonitor monitor, IDboCollection<PgLanguage> collection) {
        if (!monitor.isCanceled() && !languageComboViewer.getCombo().isDisposed()) {
            Object[] input = collection.getModels().stream().map(AbstractModel::getName).toArray();
            languageComboViewer.add(input);
        }
    }

    private boolean isTriggerSelected() {
        // Compares without regard to case, so the forced "TRIGGER" return type counts as a
        // trigger.
        return "trigger".equalsIgnoreCase(cbReturnType.getText());
    }

    private void selectionChanged(SelectionChangedEvent event) {
        updateColumnInteractionButtons();
    }

    private void disableParameters() {
        tblParameters.setEnabled(false);
        btnUp.setEnabled(false);
        btnDown.setEnabled(false);
        btnEdit.setEnabled(false);
        btnNew.setEnabled(false);
        btnRemove.setEnabled(false);
    }

    /**
     * Turns on every parameter button no matter what is selected. The next selection change
     * narrows this again through updateColumnInteractionButtons.
     */
    private void enableParameters() {
        tblParameters.setEnabled(true);
        btnUp.setEnabled(true);
        btnDown.setEnabled(true);
        btnEdit.setEnabled(true);
        btnNew.setEnabled(true);
        btnRemove.setEnabled(true);
    }
    
    /**
     * The page passes itself as the validation provider to its cell editor listener. This accessor
     * returns the same provider that initializeCellEditing registers on the binding context.
     */
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return cellEditorValidationStatusProvider;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        // Adds the list itself plus a detail observable for the name, dataType, inOut and
        // defaultValue of each element. The code preview then reacts both to rows being added,
        // removed or moved and to edits inside a row.
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[] { parametersObservableList, BeanProperties.value("name").observeDetail(parametersObservableList), BeanProperties.value("dataType").observeDetail(parametersObservableList), BeanProperties.value("inOut").observeDetail(parametersObservableList), BeanProperties.value("defaultValue").observeDetail(parametersObservableList) }));
        return codePreviewObservableValues;
    }
    
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        nameBinding = DataBindingFactory.bindTextModify(bindingContext, txName, wizardStructure.getNewObject(), "name", nameStrategy, null);
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Schema labels come from an observable map of each known element's name. It tracks the
        // schemas the content provider has seen, so labels update if a schema's name changes.
        IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(), ISchema.class, "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider(observeMap));
        cbVieSchemaName.setContentProvider(listContentProvider);
        IObservableList modelSchemasObservableList = PojoProperties.list("models").observe(wizardStructure.getDatabaseModelSchemas());
        cbVieSchemaName.setInput(modelSchemasObservableList);
        // Schema, return type and language each go through their own update strategy. Volatility
        // is bound with defaults because its read-only combo can only hold enum values.
        schemaNameBinding = DataBindingFactory.bindText(bindingContext, cbSchemaName, wizardStructure.getNewObject(), "scopeName", schemaNameStrategyNotification, null);
        DataBindingFactory.bindText(bindingContext, cbReturnType, wizardStructure.getNewObject(), "returnType", returnTypeStrategy, null);
        DataBindingFactory.bindText(bindingContext, languageComboViewer.getCombo(), wizardStructure.getNewObject(), "language", languageStrategy, null);
        DataBindingFactory.bindText(bindingContext, cbVolatility, wizardStructure.getNewObject(), "volatility");
        ObservableListContentProvider contentProvider = new ObservableListContentProvider();
        tableViewer.setContentProvider(contentProvider);
        tableViewer.setLabelProvider(new PgFunctionParameterTableLabelProvider(contentProvider));
        parametersObservableList = DataBindingFactory.createList(newParameters);
        tableViewer.setInput(parametersObservableList);
        // Only Name, IN/OUT and Default Value get in-place editors. The Data type column has none
        // here, so the type is changed through the properties dialog of the parameter interaction.
        CellEditor nameCellEditor = new TextCellEditor(tableViewer.getTable());
        IValueProperty nameCellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(24));
        IBeanValueProperty nameValueProperty = PojoProperties.value("name");
        tableViewerName.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext, nameCellEditor, nameCellEditorProperty, nameValueProperty));
        // The IN/OUT combo offers three fixed choices, and its selection property is bound to the
        // parameter's inOut value.
        CellEditor inOutCellEditor = new ComboBoxCellEditor(tableViewer.getTable(), new String[] { "IN", "OUT", "INOUT" }, 8);
        IValueProperty inOutCellEditorProperty = CellEditorProperties.control().value(WidgetProperties.selection());
        IBeanValueProperty inOutValueProperty = PojoProperties.value("inOut");
        tableViewerInOut.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext, inOutCellEditor, inOutCellEditorProperty, inOutValueProperty));
        CellEditor defaultValueCellEditor = new TextCellEditor(tableViewer.getTable());
        IValueProperty defaultValueCellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(24));
        IBeanValueProperty defaultValueValueProperty = PojoProperties.value("defaultValue");
        tableViewerDefaultValue.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext, defaultValueCellEditor, defaultValueCellEditorProperty, defaultValueValueProperty));

        // Each strategy lists the other field's binding, so a change to the schema re-checks the
        // name and a change to the name re-checks the schema. The name's uniqueness depends on
        // which schema is chosen.
        schemaNameStrategyNotification.getAssociatedBindings().add(nameBinding);
        
        nameStrategy.getAssociatedBindings().add(schemaNameBinding);

        return bindingContext;
    }
    
    private void initializeCellEditing() {
        // The listener gets the table and the page, and is added as an editor activation listener,
        // so it is asked before each cell edit starts.
        PgNewFunctionWizardPage.PgParameterCellEditor parameterEditorUpdater = new PgNewFunctionWizardPage.PgParameterCellEditor();
        parameterEditorUpdater.setCellViewer(tableViewer);
        parameterEditorUpdater.setValidationProvider(this);
        tableViewer.getColumnViewerEditor().addEditorActivationListener(parameterEditorUpdater);
        cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
        getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);
        // Seeds the provider with the parameters that already exist, so duplicate checks start
        // from the current list and not from an empty one.
        cellEditorValidationStatusProvider.refreshUniqueItems(newParameters);
    }
    
    /**
     * Must run before any parameter action, because the shared listener needs the provider, the
     * page and the viewer to refresh the table and revalidate after changes.
     */
    private void initViewerListeners() {
        listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tableViewer);
    }

    /**
     * Creates a new WPgFunction for the wizard's connector and then applies the structure's
     * defaults. In trigger mode the return type is set after loadDefaults, so the defaults cannot
     * overwrite it.
     */
    protected void loadWizardStructure() {
        wizardStructure = (NewRoutineWizardStructure) ((NewRoutineWizard) getWizard()).getWizardStructure();
        wizardStructure.setNewObject(new WPgFunction(wizardStructure.getConnector()));
        wizardStructure.loadDefaults();
        if (trigger) {
            ((WPgFunction) wizardStructure.getNewObject()).setReturnType("TRIGGER");
        }
    }

    /**
     * The selection-dependent buttons need a non-empty parameter list and a selected row. For
     * example, with two parameters and no selection, Up, Down, Edit and Remove are disabled; Add
     * is not changed here.
     */
    protected void updateColumnInteractionButtons() {
        ISelection currentSelection = tableViewer.getSelection();
        boolean isEnabledColumnInteraction = !newParameters.isEmpty() && !currentSelection.isEmpty();
        btnUp.setEnabled(isEnabledColumnInteraction);
        btnDown.setEnabled(isEnabledColumnInteraction);
        btnEdit.setEnabled(isEnabledColumnInteraction);
        btnRemove.setEnabled(isEnabledColumnInteraction);
    }

    /**
     * Column indexes follow the order the columns are created: 0 Name, 1 Data type, 2 IN/OUT, 3
     * Default Value.
     */
    private final class PgParameterCellEditor extends CellEditorUpdateListener {
        @Override
        public boolean isEditingAllowed(IColumnViewerSupport currentItem, int columnIndex) {
            // A default value can be edited only for IN parameters. For an OUT or INOUT row,
            // column 3 refuses to edit before the base class rules are even checked.
            if (columnIndex == 3 && !((WRoutineParameter) currentItem).getInOut().equals("IN")) {
                return false;
            } else {
                return super.isEditingAllowed(currentItem, columnIndex);
            }
        }

        @Override
        protected void validateCellEditorValue(Object currentItem, int currentIndex) {
            // When the IN/OUT cell of a row is set to something other than IN, its default value
            // is cleared and the table refreshed, so the Default Value cell does not keep text it
            // can no longer edit.
            if (currentIndex == 2 && !((WRoutineParameter) currentItem).getInOut().equals("IN")) {
                ((WPgFunctionParameter) currentItem).setDefaultValue("");
                tableViewer.refresh();
            }
            // Only the Name column goes on to the base validation. Edits in other columns skip it.
            if (currentIndex == 0) {
                super.validateCellEditorValue(currentItem, currentIndex);
            }
        }
    }
}
