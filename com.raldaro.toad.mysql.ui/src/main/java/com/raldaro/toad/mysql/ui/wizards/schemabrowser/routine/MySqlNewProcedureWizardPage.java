/*
 * Builds the wizard page where a user defines a new MySQL stored procedure: its database, name,
 * definer, data access, SQL security, determinism, comment and an ordered parameter table.
 * createControl lays out the widgets, and initDataBindings then ties them to the new procedure
 * object held by the wizard structure. Only after that are the parameter helpers given the table's
 * observable list and the cell editing set up. One viewer-refresh listener is shared by the
 * parameter dialog helper, the Up/Down moving listener and the cell-name validator, so all three
 * act on the same table. The parameter observables also feed the code preview.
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
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.widgets.MySqlDefinerComponent;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlProcedure;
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
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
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
import org.eclipse.jface.viewers.ComboBoxCellEditor;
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
 * createControl reads the new object and its parameters from wizardStructure, so by then the
 * structure and its new WMySqlProcedure must already be in place.
 */
public class MySqlNewProcedureWizardPage extends NewRoutineWizardPage {
    /**
     * Observable list with parameters
     */
    private IObservableList<? extends WRoutineParameter> parametersObservableList;

    protected MySqlNewProcedureWizardPage(String title) {
        super(title);
    }

    // listener rebinds table columns viewer
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    // is used to provide parameter creation/editing/removing behavior
    private final RoutineParametersUserInteraction parameterInteraction = (RoutineParametersUserInteraction) new MySqlParametersUserInteraction() {
        @Override
        protected NewDbObjectWizardPageDialog createPropertiesDialog() {
            // A new dialog is made on each call, parented to this page's shell and titled with the
            // page title.
            return new MySqlProcedureParameterProperties(MySqlNewProcedureWizardPage.this.getShell(),
                    MySqlNewProcedureWizardPage.this.getTitle());
        }

        @Override
        protected Shell getParentShell() {
            return MySqlNewProcedureWizardPage.this.getShell();
        }
    }.setViewInputChangeListener(listenerTableColumnsViewerRefresh);
    // validates new parameter names
    private final MySqlRoutineNameCellEditorValidationStatusProvider cellEditorValidationStatusProvider = new MySqlRoutineNameCellEditorValidationStatusProvider();

    // listener is used to move parameters
    private final CollectionItemMovingListener parameterMovingListener = new CollectionItemMovingListener()
            .setViewerInputChangeListener(listenerTableColumnsViewerRefresh)
            .setCollectionUserInteraction(parameterInteraction);

    private ComboViewer cbVieSchemaName;
    private Combo cbSchemaName;
    private MySqlDefinerComponent definer;
    private ComboViewer cbDataAccess;
    private ComboViewer cbSecurity;
    private Button btnDeterministic;
    private Text txName;
    private Text txComment;
    private Table table;
    private TableViewer tableViewer;
    private Button btnUp;
    private Button btnDown;
    private TableColumn tblclmnName;
    private TableColumn tblclmnDataType;
    private TableColumn tblclmnInOut;
    private TableViewerColumn tableViewerName;
    private TableViewerColumn tableViewerDataType;
    private TableViewerColumn tableViewerInOut;

    private Button btnEdit;
    private Button btnRemove;

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);

        // newParameters is the new routine's own parameter list; the table, the unique-name check
        // and the button enablement all read it.
        newParameters = ((WDbRoutine) wizardStructure.getNewObject()).getParameters();

        IConnector connector = wizardStructure.getConnector();

        // The name validator comes from the connector's UI factory for procedures; the wrapper's
        // supplier builds a model definition from the container of the object's scopeName as read
        // when the supplier runs, so it follows whichever database is selected at that time.
        IObjectNameValidator validator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
                .getNameValidator(ModelType.PROCEDURE);
        WizardValidatorPreloadingWrapper validatorName = new WizardValidatorPreloadingWrapper(validator,
                () -> ModelDefinitionFactory.create(connector.getContainer(
                        getWizardStructure().getNewObject().getScopeName())), connector, getContainer());
        // As an after-convert validator it checks the name once the strategy has converted it.
        nameStrategy.setAfterConvertValidator(validatorName);

        Composite container = new Composite(parent, SWT.NONE);
        // Two columns: each row below is a label followed by its control, and empty labels or a
        // span of 2 fill rows that hold only one widget.
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        setControl(container);

        LabelFactory.createLabel(container, "Database:");
        // Read-only, so no free text can be typed, and the default ViewerComparator sorts the
        // databases by their label text.
        cbVieSchemaName = new ComboViewerWithFiltering(container, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        LabelFactory.createLabel(container, "Name:");
        txName = new Text(container, SWT.BORDER);
        txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // The definer component adds its own label and combo to this two-column grid, using the
        // two layout data objects given here.
        definer = new MySqlDefinerComponent(this);
        GridData lblDefinerGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        GridData comboDefinerGridDta = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        definer.createControl(container, lblDefinerGridData, comboDefinerGridDta);

        LabelFactory.createLabel(container, "Data Access:");
        cbDataAccess = new ComboViewerWithFiltering(container, SWT.READ_ONLY);
        cbDataAccess.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        LabelFactory.createLabel(container, "SQL Security:");
        cbSecurity = new ComboViewerWithFiltering(container, SWT.READ_ONLY);
        cbSecurity.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // The empty label takes the label column so the checkbox lines up under the other
        // controls.
        LabelFactory.createEmptyLabel(container);
        btnDeterministic = new Button(container, SWT.CHECK);
        btnDeterministic.setText("Deterministic");
        btnDeterministic.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

        LabelFactory.createHorizontalSeparator(container, 2);

        LabelFactory.createLabel(container, "Parameters:");
        LabelFactory.createEmptyLabel(container);

        Composite containerParameters = new Composite(container, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(containerParameters);
        // Spans both grid columns and grabs the remaining space; it holds the table on the left
        // and the button column on the right.
        GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(containerParameters);

        Composite containerTable = new Composite(containerParameters, SWT.NONE);
        containerTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        TableColumnLayout tclContainerTable = new TableColumnLayout();
        // TableColumnLayout sizes the columns from the ColumnWeightData set below, which is why
        // the table sits in its own composite with this layout.
        containerTable.setLayout(tclContainerTable);

        tableViewer = new TableViewer(containerTable, SWT.BORDER | SWT.FULL_SELECTION);
        table = tableViewer.getTable();
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Only the Insert key is handled; it starts the same parameter creation as the Add
                // button.
                switch (e.keyCode) {
                    case SWT.INSERT:
                        parameterInteraction.createParameter();
                        break;
                    default:
                        break;
                }
            }
        });
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // Edit, Remove, Up and Down enablement follows every change of the table selection.
        tableViewer.addSelectionChangedListener(event -> updateColumnInteractionButtons());


        tableViewerName = new TableViewerColumn(tableViewer, SWT.NONE);
        tblclmnName = tableViewerName.getColumn();
        // Each column gets weight 1 with a 100-pixel minimum, so the three share the width
        // equally.
        tclContainerTable.setColumnData(tblclmnName, new ColumnWeightData(1, 100, true));
        tblclmnName.setWidth(100);
        tblclmnName.setText("Name");

        tableViewerDataType = new TableViewerColumn(tableViewer, SWT.NONE);
        tblclmnDataType = tableViewerDataType.getColumn();
        tclContainerTable.setColumnData(tblclmnDataType, new ColumnWeightData(1, 100, true));
        tblclmnDataType.setWidth(100);
        tblclmnDataType.setText("Data type");

        tableViewerInOut = new TableViewerColumn(tableViewer, SWT.CENTER);
        tblclmnInOut = tableViewerInOut.getColumn();
        tclContainerTable.setColumnData(tblclmnInOut, new ColumnWeightData(1, 100, true));
        tblclmnInOut.setWidth(100);
        tblclmnInOut.setText("IN/OUT");
        tblclmnInOut.setResizable(false);
        tblclmnInOut.setAlignment(SWT.CENTER);

        ButtonsColumnComposite containerButtons = new ButtonsColumnComposite(containerParameters);
        containerButtons.addButton("&Add...", parameterInteraction::createParameter);
        btnEdit = containerButtons.addButton("&Edit...", () -> {
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                // Edit and Remove do nothing when no row is selected; Edit gets the whole
                // selection, while Remove passes only its first element, which in this
                // single-selection table is the one selected row.
                parameterInteraction.editParameter(parametersSelection);
            }
        });
        btnRemove = containerButtons.addButton("&Remove...", () -> {
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                parameterInteraction.removeParameter(((IStructuredSelection) parametersSelection).getFirstElement());
            }
        });
        containerButtons.addSpace();
        btnUp = containerButtons.addButton("&Up");
        btnUp.addSelectionListener(parameterMovingListener);
        // The same parameterMovingListener serves both buttons, and this data value is what tells
        // Up (TRUE) from Down (FALSE).
        btnUp.setData("IsElementMovingUp", Boolean.TRUE);
        btnDown = containerButtons.addButton("&Down");
        btnDown.addSelectionListener(parameterMovingListener);
        btnDown.setData("IsElementMovingUp", Boolean.FALSE);

        LabelFactory.createLabel(container, "Comment:");
        LabelFactory.createEmptyLabel(container);

        txComment = new Text(container, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
        // Spans both columns, grabs the extra space and keeps at least 100 pixels of height, while
        // -1 leaves the minimum width at its default.
        GridDataFactory.fillDefaults().grab(true, true).span(2, 1).minSize(-1, 100).applyTo(txComment);

        // Must come before the steps below: it sets the table input that setObservableList reads
        // and creates the bindings that cell editing and WizardPageSupport work with.
        this.initDataBindings();

        txName.setFocus();

        // Configures the shared refresh listener that parameterInteraction and
        // parameterMovingListener were given at field initialization, before either one receives
        // the table list.
        initViewerListeners();

        parameterInteraction.setWizardStructure(getWizardStructure());
        // The table input set in initDataBindings is parametersObservableList, so parameter
        // dialogs change the same list that the table and the preview show.
        parameterInteraction.setObservableList((IObservableList<WRoutineParameter>)
                tableViewer.getInput());
        initializeCellEditing();
        // Sets the starting button state; since nothing is selected yet, Edit, Remove, Up and Down
        // all start disabled.
        updateColumnInteractionButtons();

        // WizardPageSupport reflects the binding context's validation status in the page message
        // and completion state, so it comes last, after the cell-name validator has joined that
        // context.
        WizardPageSupport.create(this, getBindingContext());
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return this.cellEditorValidationStatusProvider;
    }

    /**
     * Create databinding between view and model
     */
    private DataBindingContext initDataBindings() {
        // Every binding below goes into the page's shared context, and that same context is
        // returned.
        DataBindingContext bindingContext = getBindingContext();

        // The definer combo lists CURRENT_USER followed by the connection's users, as built by
        // getDefinerInput.
        definer.getCbDefiner().setInput(getDefinerInput());
        definer.initDataBindings(getBindingContext());

        // The data access and security combos each list every constant of their enum, and the
        // plain LabelProvider shows each constant's toString.
        cbDataAccess.setInput(MySqlRoutineDataUse.MySqlRoutineDataUseEnum.values());
        cbDataAccess.setLabelProvider(new LabelProvider());
        cbDataAccess.setContentProvider(new ArrayContentProvider());
        WDbCommentedObject beanObject = wizardStructure.getNewObject();

        // The combo, the new object and the property name dataAccess go to the factory; the calls
        // below do the same for sqlSecurity, deterministic, comment and name.
        DataBindingFactory.bindComboSelection(bindingContext, cbDataAccess, beanObject, "dataAccess");

        cbSecurity.setInput(SqlSecurity.SqlSecurityEnum.values());
        cbSecurity.setLabelProvider(new LabelProvider());
        cbSecurity.setContentProvider(new ArrayContentProvider());

        DataBindingFactory.bindComboSelection(bindingContext, cbSecurity, beanObject, "sqlSecurity");

        DataBindingFactory.bindSelection(bindingContext, btnDeterministic, beanObject, "deterministic");

        DataBindingFactory.bindTextModify(bindingContext, txComment, beanObject, "comment");

        // The name binding is kept in nameBinding and uses nameStrategy, which carries the
        // preloading validator set in createControl.
        this.nameBinding = DataBindingFactory.bindTextModify(bindingContext, txName, beanObject, "name", nameStrategy, null);

        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // The label provider watches the name property of each schema the content provider knows,
        // so the combo shows schema names and relabels an entry if its name changes.
        IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(),
                ISchema.class, "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider(observeMap));
        cbVieSchemaName.setContentProvider(listContentProvider);

        // The combo input is the observed models list of the structure's database schemas.
        IObservableList modelSchemasObservableList = PojoProperties
                .list("models").observe(this.wizardStructure.getDatabaseModelSchemas());
        cbVieSchemaName.setInput(modelSchemasObservableList);

        // The combo text, which is the chosen schema name, goes to scopeName, and the name
        // validator's supplier reads that value to pick the container.
        this.schemaNameBinding = DataBindingFactory.bindText(bindingContext, this.cbSchemaName, beanObject, "scopeName",
                this.schemaNameStrategyNotification, null);

        parametersObservableList = DataBindingFactory.createList(
                newParameters);
        ObservableListContentProvider contentProvider = new ObservableListContentProvider();
        tableViewer.setContentProvider(contentProvider);

        tableViewer.setLabelProvider(new MySqlProcedureParameterTableLabelProvider(contentProvider));
        tableViewer.setInput(parametersObservableList);
        // Only the Name and IN/OUT columns get in-place editors, and Data type has none here; the
        // text editor writes name on each modify event through a binding made in this context.
        CellEditor cellEditor = new TextCellEditor(tableViewer.getTable());
        IValueProperty cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
        IBeanValueProperty valueProperty = PojoProperties
                .value("name");
        tableViewerName.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext,
                cellEditor, cellEditorProperty, valueProperty));

        // The IN/OUT cell offers three fixed choices in a read-only combo, and the selection is
        // written to the parameter's inOut property.
        CellEditor inOutCellEditor = new ComboBoxCellEditor(tableViewer.getTable(),
                new String[]{"IN", "OUT", "INOUT"}, SWT.READ_ONLY);
        IValueProperty inOutCellEditorProperty = CellEditorProperties.control().value(WidgetProperties.selection());
        IBeanValueProperty inOutValueProperty = PojoProperties
                .value("inOut");
        tableViewerInOut.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext,
                inOutCellEditor, inOutCellEditorProperty, inOutValueProperty));

        // Each of the name and schema bindings is added to the other's strategy, once both exist, so
        // a schema change and a name change each revalidate the other.
        this.schemaNameStrategyNotification.getAssociatedBindings().add(this.nameBinding);
        this.nameStrategy.getAssociatedBindings().add(this.schemaNameBinding);

        return bindingContext;
    }

    /**
     * Initialize SQL preview
     */
    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds to the base page's observables so the preview reacts when parameters are added,
        // removed or moved, and when any parameter's name, data type, direction, size or scale
        // changes; parametersObservableList must already be set by createControl.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[]{
                parametersObservableList,
                BeanProperties.value("name").observeDetail(parametersObservableList),
                BeanProperties.value("dataType").observeDetail(parametersObservableList),
                BeanProperties.value("inOut").observeDetail(parametersObservableList),
                BeanProperties.value("dataTypeSize").observeDetail(parametersObservableList),
                BeanProperties.value("dataTypeScale").observeDetail(parametersObservableList)}));
        return codePreviewObservableValues;
    }

    /**
     * Inits editors for table
     */
    private void initializeCellEditing() {
        // The update listener gets this page as its validation provider, so on editor activation
        // it reaches cellEditorValidationStatusProvider through getCurrentCellValidationProvider.
        CellEditorUpdateListener parameterEditorUpdater = new CellEditorUpdateListener();
        parameterEditorUpdater.setCellViewer(tableViewer);
        parameterEditorUpdater.setValidationProvider(this);
        tableViewer.getColumnViewerEditor().addEditorActivationListener(parameterEditorUpdater);

        cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
        // Once added to the binding context, this provider's status counts in the page's overall
        // validation.
        getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);
        // Seeds the uniqueness check with the parameters that exist now; the refresh listener
        // holds the same provider from initViewerListeners.
        cellEditorValidationStatusProvider.refreshUniqueItems(newParameters);
    }

    /**
     * Initialize listeners for lists of viewer.
     */
    private void initViewerListeners() {
        // The listener needs the cell validator, the page and the table viewer before any
        // parameter is added, moved or removed.
        listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tableViewer);
    }

    /**
     * Loads wizard structure and sets a new procedure as its object
     */
    @Override
    protected void loadWizardStructure() {
        // Both casts assume the page sits in a NewRoutineWizard whose structure is a
        // NewRoutineWizardStructure; anything else throws ClassCastException.
        wizardStructure = (NewRoutineWizardStructure) ((NewRoutineWizard) getWizard()).getWizardStructure();
        // A fresh WMySqlProcedure replaces any earlier new object, and loadDefaults runs with it
        // already in place.
        wizardStructure.setNewObject(new WMySqlProcedure());
        wizardStructure.loadDefaults();
    }

    protected void updateColumnInteractionButtons() {
        ISelection currentSelection = tableViewer.getSelection();
        // True only when there is at least one parameter and a row is selected; for example, with
        // two parameters and none selected all four are disabled, and selecting one enables all
        // four, including Up on the first row.
        boolean isEnabledColumnInteraction = newParameters.isEmpty() ? false : !currentSelection.isEmpty();
        btnUp.setEnabled(isEnabledColumnInteraction);
        btnDown.setEnabled(isEnabledColumnInteraction);
        btnEdit.setEnabled(isEnabledColumnInteraction);
        btnRemove.setEnabled(isEnabledColumnInteraction);
    }

    private String[] getDefinerInput() {
        // Each call loads the USER collection with LoadType.LOAD before reading its names.
        IDboCollection<IMySqlUser> users = wizardStructure.getConnector().getModel()
                .getCollection(ModelType.USER);
        users.load(LoadType.LOAD);
        List<String> names = new ArrayList<String>();
        // CURRENT_USER always comes first; with two users the result has three entries:
        // CURRENT_USER, then each user's display name in collection order.
        names.add("CURRENT_USER");
        for (IMySqlUser user : users) {
            names.add(DboNameFactory.createDisplayName(user));
        }
        return names.toArray(new String[0]);
    }
}
