/*
 * Builds the wizard page that defines a new MySQL stored function: a two-column form for database,
 * name, definer, data access, SQL security, return type, the deterministic flag, a parameters
 * table and a comment. Each widget is bound through the page's binding context to the new function
 * object held by the wizard structure. loadWizardStructure puts a fresh WMySqlFunction into that
 * structure, and createControl later reads it back through wizardStructure.getNewObject(). Adding,
 * editing, removing and moving parameters all go through parameterInteraction and
 * parameterMovingListener. Both share listenerTableColumnsViewerRefresh, which createControl ties
 * to the page, the table viewer and the cell-name validation provider.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.widgets.MySqlDefinerComponent;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlFunction;
import com.raldaro.toad.mysql.ui.wizards.model.validators.routine.MySqlRoutineNameCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizardPage;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.CollectionItemMovingListener;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.RoutineParametersUserInteraction;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewRoutineWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorFunctionReturnTypeValue;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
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
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Page for the function wizard; createControl must build widgets first, then bindings, then the
 * listeners and cell editing that depend on both.
 */
public class MySqlNewFunctionWizardPage extends NewRoutineWizardPage {

    /**
     * Shared by parameterInteraction and parameterMovingListener so that both report changes to
     * the same listener; its page, viewer and validation provider are assigned in
     * initViewerListeners.
     */
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    /**
     * Anonymous subclass supplying the properties dialog and parent shell; getShell() is called
     * only when these methods run, not while this field initializer runs before any control
     * exists. Its wizard structure and observable list are assigned at the end of createControl.
     */
    private final RoutineParametersUserInteraction parameterInteraction = (RoutineParametersUserInteraction) new MySqlParametersUserInteraction() {
        @Override
        protected NewDbObjectWizardPageDialog createPropertiesDialog() {
            // The parameter dialog is titled with this page's title.
            return new MySqlFunctionParameterProperties(MySqlNewFunctionWizardPage.this.getShell(),
                    MySqlNewFunctionWizardPage.this.getTitle());
        }

        @Override
        protected Shell getParentShell() {
            // Dialogs opened by the parameter interaction are parented to this page's shell.
            return MySqlNewFunctionWizardPage.this.getShell();
        }

    }.setViewInputChangeListener(listenerTableColumnsViewerRefresh);

    /**
     * Validates parameter names typed directly in the table cell editor; initializeCellEditing
     * adds it to the binding context and seeds it with the current parameters.
     */
    private final MySqlRoutineNameCellEditorValidationStatusProvider cellEditorValidationStatusProvider = new MySqlRoutineNameCellEditorValidationStatusProvider();
    /**
     * Up and Down both register this one listener; the buttons differ only in the
     * IsElementMovingUp data flag set in createControl.
     */
    private final CollectionItemMovingListener parameterMovingListener = new CollectionItemMovingListener()
            .setViewerInputChangeListener(listenerTableColumnsViewerRefresh)
            .setCollectionUserInteraction(parameterInteraction);

    private final ValidatorFunctionReturnTypeValue validatorReturnType = new ValidatorFunctionReturnTypeValue();

    /**
     * The return-type check runs after conversion, on the value passed from the return-type combo
     * to the model's returnType property.
     */
    private final UpdateValueStrategy returnTypeStrategy = new UpdateValueStrategy().setAfterConvertValidator(validatorReturnType);

    /**
     * Names of the data types offered for the return type; filled in createControl before the
     * return-type combo receives them as items.
     */
    private String[] dataTypeLabels;

    private ComboViewer cbVieSchema;
    private Combo cbSchema;

    private ComboViewer cbDataAccess;
    private ComboViewer cbSql;
    private MySqlDefinerComponent definer;

    private Button btnDeterministic;
    private Text txName;
    private Text txComment;

    private Table table;
    private TableViewer tableViewer;
    private Button btnUp;
    private Button btnDown;
    private TableColumn tblclmnName;
    private TableColumn tblclmnDataType;

    private TableViewerColumn tableViewerName;
    /**
     * The column is created and titled in createControl but has no editing support attached,
     * unlike the name column.
     */
    private @SuppressWarnings("unused") TableViewerColumn tableViewerDataType;
    private ComboViewer cbVieReturnType;
    private Combo cbReturnType;
    private Button btnEdit;
    private Button btnRemove;

    /**
     * Observable wrapper over newParameters, created in initDataBindings; it is the table input,
     * the list handed to parameterInteraction and a source for the code preview.
     */
    private IObservableList<? extends WRoutineParameter> parametersObservableList;

    /**
     * Create the wizard page.
     *
     * @param title
     */
    protected MySqlNewFunctionWizardPage(String title) {
        super(title);
    }

    /**
     * Create contents of the wizard page.
     *
     * @param parent
     */
    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // newParameters must be set here, because initDataBindings, initializeCellEditing and
        // updateColumnInteractionButtons all read it later in this method.
        newParameters = ((WDbRoutine) wizardStructure.getNewObject()).getParameters();

        // Converts the connector's function data types to their names; the resulting order is the
        // order of the return-type combo items.
        dataTypeLabels = wizardStructure.getConnector().getDataTypeHelper().getFunctionDataTypes(true).stream()
                .map(DbDataType::getName).toArray(String[]::new);

        IConnector connector = wizardStructure.getConnector();
        // Gets the object-name validator registered for functions by the UI factory of this
        // connector's database system.
        IObjectNameValidator validator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
                .getNameValidator(ModelType.FUNCTION);

        // The supplier lambda reads the new object's scopeName only when it is invoked, so
        // validation uses whichever database is selected at that moment rather than the one at
        // page creation.
        WizardValidatorPreloadingWrapper validatorName = new WizardValidatorPreloadingWrapper(
                validator,
                () -> ModelDefinitionFactory.create(connector.getContainer(wizardStructure.getNewObject().getScopeName())),
                connector,
                getContainer());
        // Must be set before initDataBindings, which passes nameStrategy into the name text
        // binding.
        nameStrategy.setAfterConvertValidator(validatorName);

        Composite cmp = new Composite(parent, SWT.NONE);
        // Two columns: labels go on the left and editors on the right; full-width rows use a span
        // of 2, and empty labels fill the left cell where no caption is needed.
        cmp.setLayout(new GridLayout(2, false));
        {
            GridData gd_cmp = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
            cmp.setLayoutData(gd_cmp);
        }
        setControl(cmp);
        {
            LabelFactory.createLabel(cmp, "Database:");
        }
        {
            // Read-only combo whose ViewerComparator sorts the schemas by their displayed label.
            cbVieSchema = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
            cbVieSchema.setComparator(new ViewerComparator());
        }
        {
            cbSchema = cbVieSchema.getCombo();
            GridData gd_cbSchemaName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            cbSchema.setLayoutData(gd_cbSchemaName);
        }
        {
            LabelFactory.createLabel(cmp, "Name:");
        }
        {
            txName = new Text(cmp, SWT.BORDER);
            GridData gd_txName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            txName.setLayoutData(gd_txName);
        }
        {
            // The definer component adds its own label and combo to cmp, taking one row with the
            // layout data given here.
            definer = new MySqlDefinerComponent(this);
            GridData lblDefinerGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            GridData comboDefinerGridDta = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            definer.createControl(cmp, lblDefinerGridData, comboDefinerGridDta);
        }
        {
            LabelFactory.createLabel(cmp, "Data Access:");
        }
        {
            cbDataAccess = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
            cbDataAccess.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        }
        {
            LabelFactory.createLabel(cmp, "SQL Security:");
        }
        {
            cbSql = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
            cbSql.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        }
        {
            LabelFactory.createLabel(cmp, "Return Type:");
        }
        {
            cbVieReturnType = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
            cbReturnType = cbVieReturnType.getCombo();
            // Items are plain type names, so the selection binding in initDataBindings exchanges
            // the selected name string with the model's returnType.
            cbReturnType.setItems(dataTypeLabels);
            cbReturnType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        }
        {
            // Occupies the label column so the checkbox lines up with the editors.
            LabelFactory.createEmptyLabel(cmp);
        }
        {
            btnDeterministic = new Button(cmp, SWT.CHECK);
            btnDeterministic.setText("Deterministic");
            GridData gd_btnCheckButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            btnDeterministic.setLayoutData(gd_btnCheckButton);
        }
        {
            // Separator spanning both columns.
            LabelFactory.createHorizontalSeparator(cmp, 2);
        }
        {
            LabelFactory.createLabel(cmp, "Parameters:");
        }
        {
            // Completes the row started by the Parameters label.
            LabelFactory.createEmptyLabel(cmp);
        }
        {
            Composite containerParameters = new Composite(cmp, SWT.NONE);
            {
                // Inner grid: table on the left, button column on the right, the whole block
                // spanning both outer columns and taking extra space.
                GridLayoutFactory.fillDefaults().numColumns(2).applyTo(containerParameters);
                GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(containerParameters);
            }
            {
                Composite containerTable = new Composite(containerParameters, SWT.NONE);
                containerTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
                {
                    // Both columns get weight 1 and a minimum of 100 pixels, so they split the
                    // table width evenly.
                    TableColumnLayout tclContainerTable = new TableColumnLayout();
                    containerTable.setLayout(tclContainerTable);
                    {
                        tableViewer = new TableViewer(containerTable, SWT.BORDER | SWT.FULL_SELECTION);
                        table = tableViewer.getTable();
                        // The Insert key starts parameter creation, the same action as the Add
                        // button.
                        table.addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyPressed(final KeyEvent e) {
                                switch (e.keyCode) {
                                case SWT.INSERT:
                                    parameterInteraction.createParameter();
                                    break;
                                }
                            }

                        });
                        table.setLinesVisible(true);
                        table.setHeaderVisible(true);
                        // Edit, Remove, Up and Down follow the selection, so each change
                        // re-evaluates them.
                        tableViewer.addSelectionChangedListener(
                                event -> updateColumnInteractionButtons());
                        {
                            tableViewerName = new TableViewerColumn(tableViewer, SWT.NONE);
                            tblclmnName = tableViewerName.getColumn();
                            tclContainerTable.setColumnData(tblclmnName, new ColumnWeightData(1, 100, true));
                            tblclmnName.setWidth(100);
                            tblclmnName.setText("Name");
                        }
                        {
                            tableViewerDataType = new TableViewerColumn(tableViewer, SWT.NONE);
                            tblclmnDataType = tableViewerDataType.getColumn();
                            tclContainerTable.setColumnData(tblclmnDataType, new ColumnWeightData(1, 100, true));
                            tblclmnDataType.setWidth(100);
                            tblclmnDataType.setText("Data type");
                        }
                    }
                }
            }
            {
                ButtonsColumnComposite containerButtons = new ButtonsColumnComposite(containerParameters);
                containerButtons.addButton("&Add...", parameterInteraction::createParameter);
                // Edit does nothing without a selection; otherwise the whole selection is passed
                // to the interaction.
                btnEdit = containerButtons.addButton("&Edit...", () -> {
                    ISelection parametersSelection = tableViewer.getSelection();
                    if (!parametersSelection.isEmpty()) {
                        parameterInteraction.editParameter(parametersSelection);
                    }
                });
                // The table is created without SWT.MULTI, so the first element of the selection is
                // the only selected parameter.
                btnRemove = containerButtons.addButton("&Remove...", () -> {
                    ISelection parametersSelection = tableViewer.getSelection();
                    if (!parametersSelection.isEmpty()) {
                        parameterInteraction.removeParameter(((IStructuredSelection) parametersSelection).getFirstElement());
                    }
                });
                containerButtons.addSpace();
                {
                    btnUp = containerButtons.addButton("&Up");
                    btnUp.addSelectionListener(parameterMovingListener);
                    // Both move buttons share parameterMovingListener; this flag is the only
                    // difference between them, true for Up and false for Down.
                    btnUp.setData("IsElementMovingUp", Boolean.TRUE);
                    btnDown = containerButtons.addButton("&Down");
                    btnDown.addSelectionListener(parameterMovingListener);
                    btnDown.setData("IsElementMovingUp", Boolean.FALSE);
                }
            }
        }
        {
            LabelFactory.createLabel(cmp, "Comment:");
        }
        {
            LabelFactory.createEmptyLabel(cmp);
        }
        {
            txComment = new Text(cmp, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
            // Spans both columns and keeps a minimum height of 100 pixels, so the comment box
            // stays usable when the page is small.
            GridDataFactory.fillDefaults().grab(true, true).span(2, 1).minSize(-1, 100).applyTo(txComment);
        }
        // Must run before the following steps: it creates parametersObservableList, nameBinding
        // and the table's content provider, all of which are used below.
        initDataBindings();

        txName.setFocus();
        initViewerListeners();
        // The interaction receives the structure and the observable list only now, after bindings
        // exist; it has no list before this point.
        parameterInteraction.setWizardStructure(getWizardStructure());
        parameterInteraction.setObservableList(parametersObservableList);
        // Depends on tableViewer and newParameters, both prepared above.
        initializeCellEditing();
        // Sets the starting state: nothing is selected yet, so all four parameter buttons start
        // disabled.
        updateColumnInteractionButtons();
        // Shows the binding context's validation status in the page message area and page-complete
        // state, so it is attached after every binding is in place.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Exposes the provider that validates names entered in the parameter table's cell editor.
     */
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return cellEditorValidationStatusProvider;
    }

    /**
     * Binds every form field to the new function object, sets the viewer inputs, and links the
     * name and schema bindings; returns the page's binding context.
     */
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        // The definer combo lists CURRENT_USER first, then the loaded users; see getDefinerInput.
        definer.getCbDefiner().setInput(getDefinerInput());
        definer.initDataBindings(getBindingContext());

        WDbCommentedObject beanObject = wizardStructure.getNewObject();
        {
            // The combo lists the enum constants directly, and LabelProvider shows each constant's
            // toString.
            cbDataAccess.setInput(MySqlRoutineDataUse.MySqlRoutineDataUseEnum.values());
            cbDataAccess.setLabelProvider(new LabelProvider());
            cbDataAccess.setContentProvider(new ArrayContentProvider());

            // The selected constant is written to the new object's dataAccess property.
            DataBindingFactory.bindComboSelection(bindingContext, cbDataAccess, beanObject, "dataAccess");
        }
        {
            cbSql.setInput(SqlSecurity.SqlSecurityEnum.values());
            cbSql.setLabelProvider(new LabelProvider());
            cbSql.setContentProvider(new ArrayContentProvider());

            DataBindingFactory.bindComboSelection(bindingContext, cbSql, beanObject, "sqlSecurity");
        }
        {
            // Binds the checkbox selection to the new object's deterministic property.
            IObservableValue observeBtnDeterministicObserveWidget = WidgetProperties.selection().observe(btnDeterministic);

            IObservableValue nameWizardStructuregetDeterministicObserveValue = PojoProperties.value("deterministic")
                    .observe(beanObject);
            getBindingContext().bindValue(observeBtnDeterministicObserveWidget,
                    nameWizardStructuregetDeterministicObserveValue);
            DataBindingFactory.bindSelection(bindingContext, btnDeterministic, beanObject, "deterministic");
        }
        {
            DataBindingFactory.bindTextModify(bindingContext, txComment, beanObject, "comment");
        }
        {
            // Kept in nameBinding so it can be linked with the schema binding at the end of this
            // method.
            nameBinding = DataBindingFactory.bindTextModify(bindingContext, txName, beanObject, "name", nameStrategy, null);
        }
        {

            ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
            // The label provider observes the name property of every ISchema the content provider
            // knows, so each combo entry shows its schema name and updates when it changes.
            IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(), ISchema.class, "name");
            cbVieSchema.setLabelProvider(new ObservableMapLabelProvider(observeMap));
            cbVieSchema.setContentProvider(listContentProvider);

            // The combo's content follows the models list of the structure's database model
            // schemas.
            IObservableList modelsWizardStructuregetModelSchemasObserveList = PojoProperties.list("models")
                    .observe(wizardStructure.getDatabaseModelSchemas());
            cbVieSchema.setInput(modelsWizardStructuregetModelSchemasObserveList);
        }
        {
            // The combo's text, which is the schema name shown, is bound to the new object's
            // scopeName through schemaNameStrategyNotification; the result is kept in
            // schemaNameBinding.
            IObservableValue observeTextComboObserveWidget = WidgetProperties.text().observe(cbSchema);

            IObservableValue ownerNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("scopeName").observe(beanObject);
            schemaNameBinding = getBindingContext().bindValue(observeTextComboObserveWidget, ownerNameWizardStructuregetNewObjectObserveValue, schemaNameStrategyNotification, null);
        }
        {
            IObservableValue observeSelectionCbReturnTypeObserveWidget = WidgetProperties.selection().observe(cbReturnType);

            IObservableValue returnTypeCurrentColumnObserveValue = PojoProperties.value("returnType").observe(beanObject);
            getBindingContext().bindValue(observeSelectionCbReturnTypeObserveWidget, returnTypeCurrentColumnObserveValue, returnTypeStrategy, null);
        }
        // Wraps newParameters so the table and the preview observe additions, removals and
        // reorders.
        parametersObservableList = DataBindingFactory.createList(newParameters);
        {
            ObservableListContentProvider contentProvider = new ObservableListContentProvider();
            tableViewer.setContentProvider(contentProvider);
            tableViewer.setLabelProvider(new MySqlFunctionParameterTableLabelProvider(contentProvider));
            // Rows come from parametersObservableList; the label provider is built on the content
            // provider created just above.
            tableViewer.setInput(parametersObservableList);
        } {
            // Only the Name column is editable in place: a text cell editor pushes its text on
            // every Modify event to the parameter's name property, inside the page's binding
            // context.
            CellEditor cellEditor = new TextCellEditor(tableViewer.getTable());
            IValueProperty cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
            IBeanValueProperty valueProperty = PojoProperties.value("name");
            tableViewerName.setEditingSupport(
                    ObservableValueEditingSupport.create(tableViewer, bindingContext, cellEditor, cellEditorProperty, valueProperty));
        }

        // Cross-links the two strategies, giving the schema strategy the name binding and the name
        // strategy the schema binding; both bindings were created above, so this must come last.
        schemaNameStrategyNotification.getAssociatedBindings().add(nameBinding);
        nameStrategy.getAssociatedBindings().add(schemaNameBinding);

        return bindingContext;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Extends the base list with the parameters list and, for each parameter, its name,
        // dataType, dataTypeSize and dataTypeScale values. Editing any of these parameter
        // properties therefore also counts as a change for the code preview.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[] {
                parametersObservableList,
                BeanProperties.value("name").observeDetail(parametersObservableList),
                BeanProperties.value("dataType").observeDetail(parametersObservableList),
                BeanProperties.value("dataTypeSize").observeDetail(parametersObservableList),
                BeanProperties.value("dataTypeScale").observeDetail(parametersObservableList) }));
        return codePreviewObservableValues;
    }

    /**
     * Loads the server's users, then returns CURRENT_USER followed by each user's display name.
     * With two users, u1 and u2, the result is CURRENT_USER, name(u1), name(u2); with none, only
     * CURRENT_USER.
     */
    private String[] getDefinerInput() {
        IDboCollection<IMySqlUser> users = wizardStructure.getConnector().getModel()
                .getCollection(ModelType.USER);
        // Loading happens on every call, before the users are iterated.
        users.load(LoadType.LOAD);

        List<String> names = new ArrayList<>();
        names.add("CURRENT_USER");
        for (IMySqlUser user : users) {
            names.add(DboNameFactory.createDisplayName(user));
        }

        return names.toArray(new String[] {});
    }

    private void initializeCellEditing() {
        // Attached to the viewer's editor activation, with this page as validation provider. The
        // name-cell provider is then given the binding context, registered with it, and seeded
        // with the current parameters so it has the existing names.
        CellEditorUpdateListener parameterEditorUpdater = new CellEditorUpdateListener();
        parameterEditorUpdater.setCellViewer(tableViewer);
        parameterEditorUpdater.setValidationProvider(this);
        tableViewer.getColumnViewerEditor().addEditorActivationListener(parameterEditorUpdater);
        cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
        getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);
        cellEditorValidationStatusProvider.refreshUniqueItems(newParameters);
    }

    private void initViewerListeners() {
        // Completes the shared listener that parameterInteraction and parameterMovingListener were
        // given in their field initializers.
        listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tableViewer);
    }

    @Override
    protected void loadWizardStructure() {
        // Replaces the structure's new object with a fresh WMySqlFunction and only then calls
        // loadDefaults, so the defaults are loaded after the new function object is set.
        wizardStructure = (NewRoutineWizardStructure) ((NewRoutineWizard) getWizard()).getWizardStructure();
        wizardStructure.setNewObject(new WMySqlFunction(wizardStructure.getConnector()));
        wizardStructure.loadDefaults();
    }

    protected void updateColumnInteractionButtons() {
        ISelection currentSelection = tableViewer.getSelection();
        // All four buttons are enabled only when at least one parameter exists and a row is
        // selected; with an empty list they are all disabled, whatever the selection.
        boolean isEnabledColumnInteraction = !newParameters.isEmpty() && !currentSelection.isEmpty();
        btnUp.setEnabled(isEnabledColumnInteraction);
        btnDown.setEnabled(isEnabledColumnInteraction);
        btnEdit.setEnabled(isEnabledColumnInteraction);
        btnRemove.setEnabled(isEnabledColumnInteraction);
    }
}
