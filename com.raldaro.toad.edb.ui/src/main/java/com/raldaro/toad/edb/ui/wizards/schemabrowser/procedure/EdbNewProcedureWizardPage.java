/*
 * Builds the wizard page for a new procedure: the user picks a schema, types a name and edits a
 * table of parameters. createControl lays out the widgets, then initDataBindings binds the name
 * and schema fields to the new object and wraps the procedure's own parameter collection in an
 * observable list that feeds the table. That list is then handed to the shared parameter
 * interaction, which backs Add, Edit, Remove, the Insert key and the Up/Down moving listener. One
 * PageViewerInputChangeListener is shared by the interaction and the moving listener, so both
 * refresh the table and cell validation after a change. createControl expects wizardStructure to
 * already hold the new object, which loadWizardStructure installs.
 */
package com.raldaro.toad.edb.ui.wizards.schemabrowser.procedure;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunctionParameter;
import com.raldaro.toad.postgre.ui.wizards.model.WPgProcedure;
import com.raldaro.toad.postgre.ui.wizards.model.validators.function.PgFunctionNameCellEditorValidationStatusProvider;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.function.PgFunctionParameterTableLabelProvider;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.function.RoutineArgumentsNameValidatorDecorator;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.procedure.PgProcedureParameterProperties;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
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
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.CollectionUtil;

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
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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

@SuppressWarnings("restriction")
public class EdbNewProcedureWizardPage extends NewRoutineWizardPage
{
    /**
     * Shared by parameterInteraction and parameterMovingListener; it is given its validation
     * provider, page and viewer only later, in initViewerListeners.
     */
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    /**
     * Field initializers run in declaration order, so the refresh listener above is already built
     * when it is passed here; the chained setter's result is cast back to the interaction type
     * before being stored.
     */
    private final RoutineParametersUserInteraction parameterInteraction = (RoutineParametersUserInteraction) new RoutineParametersUserInteraction() {
        @Override
        protected NewDbObjectWizardPageDialog createPropertiesDialog() {
            // Opens the parameter properties dialog with this page's shell, title, connector and
            // runnable context.
            return new PgProcedureParameterProperties(EdbNewProcedureWizardPage.this.getShell(), EdbNewProcedureWizardPage.this.getTitle(),
                    EdbNewProcedureWizardPage.this.getWizardStructure().getConnector(), EdbNewProcedureWizardPage.this.getRunnableContext());
        }

        @Override
        protected WRoutineParameter createRoutineParameter(IConnector connector) {
            // A new parameter starts with the connector's default data type name, so a freshly
            // added row always shows a type.
            WPgFunctionParameter result = new WPgFunctionParameter();
            DbDataType defaultDataType = connector.getDataTypeHelper().getDefaultDataType();
            result.setDataType(defaultDataType.getName());
            return result;
        }

        @Override
        protected Shell getParentShell() {
            return EdbNewProcedureWizardPage.this.getShell();
        }
    }.setViewInputChangeListener(listenerTableColumnsViewerRefresh);
    /**
     * Validates parameter names typed into the table; it is registered with the binding context
     * and seeded with the current parameters in initializeCellEditing.
     */
    private final PgFunctionNameCellEditorValidationStatusProvider cellEditorValidationStatusProvider = new PgFunctionNameCellEditorValidationStatusProvider();
    /**
     * Reorders parameters for the Up and Down buttons, which carry an IsElementMovingUp flag for
     * it; it uses the same interaction and refresh listener as the other buttons.
     */
    private final CollectionItemMovingListener parameterMovingListener = new CollectionItemMovingListener()
            .setViewerInputChangeListener(listenerTableColumnsViewerRefresh)
            .setCollectionUserInteraction(parameterInteraction);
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
    private Button btnEdit;
    private Button btnRemove;
    /**
     * Observable wrapper of newParameters; it stays null until initDataBindings runs, and the
     * table input, the interaction and the code preview all use this same instance.
     */
    private IObservableList<? extends WRoutineParameter> parametersObservableList;

    public EdbNewProcedureWizardPage()
    {
        super("Procedure");
    }

    @Override
    public void createControl(Composite parent)
    {
        super.createControl(parent);
        // newParameters is the procedure's own parameter collection, so rows added or moved in the
        // table change the model object directly.
        WDbRoutine procedure = (WDbRoutine)wizardStructure.getNewObject();
        newParameters = procedure.getParameters();
        final IConnector connector = getWizardStructure().getConnector();
        // The name check covers procedures and trigger functions; the lambda reads the scope name
        // at call time, so the model definitions it preloads follow whichever schema is chosen at
        // that moment.
        RoutineArgumentsNameValidatorDecorator decoratedValidator = new RoutineArgumentsNameValidatorDecorator(procedure,
                new ModelType[] {ModelType.PROCEDURE, ModelType.TRIGGER_FUNCTION});
        WizardValidatorPreloadingWrapper validatorName = new WizardValidatorPreloadingWrapper(decoratedValidator,
            () -> ModelDefinitionFactory.create(connector.getContainer(getWizardStructure().getNewObject().getScopeName())), connector, getContainer());
        // Runs after conversion on the name binding that initDataBindings creates with
        // nameStrategy.
        nameStrategy.setAfterConvertValidator(validatorName);
        Composite cmp = new Composite(parent, SWT.NONE);
        cmp.setLayout(new GridLayout(2, false));
        cmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        setControl(cmp);
        LabelFactory.createLabel(cmp, "Schema:");
        // Read-only, so only listed schemas can be picked; ViewerComparator sorts them by their
        // label text.
        cbVieSchemaName = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        LabelFactory.createLabel(cmp, "Name:");
        txName = new Text(cmp, SWT.BORDER);
        txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        LabelFactory.createHorizontalSeparator(cmp, 2);
        LabelFactory.createLabel(cmp, "Parameters:");
        LabelFactory.createEmptyLabel(cmp);
        Composite containerParameters = new Composite(cmp, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(containerParameters);
        GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(containerParameters);
        Composite containerTable = new Composite(containerParameters, SWT.NONE);
        containerTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        TableColumnLayout tclContainerTable = new TableColumnLayout();
        containerTable.setLayout(tclContainerTable);
        // The table sits in its own composite because TableColumnLayout sizes the columns of the
        // only table in the composite it lays out.
        tableViewer = new TableViewer(containerTable, SWT.BORDER | SWT.FULL_SELECTION);
        tblParameters = tableViewer.getTable();
        tblParameters.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Insert adds a parameter the same way as the Add button, but without the
                // following updateModels call.
                if (e.keyCode == SWT.INSERT) {
                    parameterInteraction.createParameter();
                }
            }
        });
        tblParameters.setLinesVisible(true);
        tblParameters.setHeaderVisible(true);
        tableViewer.addSelectionChangedListener(this::selectionChanged);
        // Column order is Label, Data type, IN/OUT, Default Value; PgParameterCellEditor relies on
        // these positions as indices 0 to 3, and the data type column gets no editing support
        // here.
        tableViewerName = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn tblclmnName = tableViewerName.getColumn();
        // Every column has weight 1 and a 100 pixel minimum, so spare width is shared equally
        // among them.
        tclContainerTable.setColumnData(tblclmnName, new ColumnWeightData(1, 100, true));
        tblclmnName.setWidth(100);
        tblclmnName.setText("Label");
        TableViewerColumn tableViewerDataType = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn tblclmnDataType = tableViewerDataType.getColumn();
        tclContainerTable.setColumnData(tblclmnDataType, new ColumnWeightData(1, 100, true));
        tblclmnDataType.setWidth(100);
        tblclmnDataType.setText("Data type");
        tableViewerInOut = new TableViewerColumn(tableViewer, SWT.CENTER);
        TableColumn tblclmnInOut = tableViewerInOut.getColumn();
        tclContainerTable.setColumnData(tblclmnInOut, new ColumnWeightData(1, 100, true));
        tblclmnInOut.setWidth(100);
        tblclmnInOut.setText("IN/OUT");
        // IN/OUT and Default Value cannot be resized by the user, unlike the first two columns.
        tblclmnInOut.setResizable(false);
        tblclmnInOut.setAlignment(SWT.CENTER);
        tableViewerDefaultValue = new TableViewerColumn(tableViewer, SWT.CENTER);
        TableColumn tblclmnDefaultValue = tableViewerDefaultValue.getColumn();
        tclContainerTable.setColumnData(tblclmnDefaultValue, new ColumnWeightData(1, 100, true));
        tblclmnDefaultValue.setWidth(100);
        tblclmnDefaultValue.setText("Default Value");
        tblclmnDefaultValue.setResizable(false);
        tblclmnDefaultValue.setAlignment(SWT.CENTER);
        ButtonsColumnComposite containerButtons = new ButtonsColumnComposite(containerParameters);
        // After each change, updateModels pushes any pending widget values to the model so
        // validation and the preview are current.
        containerButtons.addButton("&Add...", () -> {
            parameterInteraction.createParameter();
            getBindingContext().updateModels();
        });
        btnEdit = containerButtons.addButton("&Edit...", () -> {
            // Edit does nothing without a selection; the whole selection is passed on.
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                parameterInteraction.editParameter(parametersSelection);
                getBindingContext().updateModels();
            }
        });
        btnRemove = containerButtons.addButton("&Remove...", () -> {
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                // Only the first selected element is removed; the table is created without
                // SWT.MULTI, so at most one row is selected.
                parameterInteraction.removeParameter(((IStructuredSelection)parametersSelection).getFirstElement());
                getBindingContext().updateModels();
            }
        });
        containerButtons.addSpace();
        // The action of Up and Down only calls updateModels; the actual move is done by
        // parameterMovingListener, added as a second selection listener.
        btnUp = containerButtons.addButton("&Up", getBindingContext()::updateModels);
        btnUp.addSelectionListener(parameterMovingListener);
        btnUp.setData("IsElementMovingUp", Boolean.TRUE);
        btnDown = containerButtons.addButton("&Down", getBindingContext()::updateModels);
        btnDown.addSelectionListener(parameterMovingListener);
        btnDown.setData("IsElementMovingUp", Boolean.FALSE);
        initDataBindings();
        txName.setFocus();
        initViewerListeners();
        parameterInteraction.setWizardStructure(getWizardStructure());
        parameterInteraction.setObservableList((IObservableList)tableViewer.getInput());
        initializeCellEditing();
        // No row is selected yet, so Up, Down, Edit and Remove start disabled.
        updateColumnInteractionButtons();
        // Reflects the binding context's validation status in the page's message and completion
        // state.
        WizardPageSupport.create(this, getBindingContext());
    }

    private void selectionChanged(SelectionChangedEvent event) {
        updateColumnInteractionButtons();
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider()
    {
        return cellEditorValidationStatusProvider;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        // The preview follows the list itself and the name, dataType, inOut and defaultValue of
        // every element, so adding, moving or editing any parameter refreshes it; this needs
        // parametersObservableList to exist, which it does only after initDataBindings.
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList<?>[] {parametersObservableList,
            BeanProperties.value("name").observeDetail(parametersObservableList),
            BeanProperties.value("dataType").observeDetail(parametersObservableList),
            BeanProperties.value("inOut").observeDetail(parametersObservableList),
            BeanProperties.value("defaultValue").observeDetail(parametersObservableList)
        }));
        return codePreviewObservableValues;
    }

    private DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = getBindingContext();
        // Binds on every modification, validated by nameStrategy and the validator installed in
        // createControl.
        nameBinding = DataBindingFactory.bindTextModify(bindingContext, txName, wizardStructure.getNewObject(), "name",
                nameStrategy, null);
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Labels come from each schema's name, observed over the elements the content provider
        // currently knows.
        IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(), ISchema.class, "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider(observeMap));
        cbVieSchemaName.setContentProvider(listContentProvider);
        // The schema choices are the models list of the database model schemas, so the combo
        // follows changes to that list.
        IObservableList modelSchemasObservableList =
                PojoProperties.list("models").observe(wizardStructure.getDatabaseModelSchemas());
        cbVieSchemaName.setInput(modelSchemasObservableList);
        // The combo text writes the chosen schema into the new object's scopeName.
        schemaNameBinding = DataBindingFactory.bindText(bindingContext, cbSchemaName, wizardStructure.getNewObject(), "scopeName",
                schemaNameStrategyNotification, null);
        ObservableListContentProvider contentProvider = new ObservableListContentProvider();
        tableViewer.setContentProvider(contentProvider);
        tableViewer.setLabelProvider(new PgFunctionParameterTableLabelProvider(contentProvider));
        // The observable list wraps newParameters, so edits through it reach the procedure's
        // parameter collection.
        parametersObservableList = DataBindingFactory.createList(newParameters);
        tableViewer.setInput(parametersObservableList);
        // The name cell writes to the parameter's name on each Modify event, that is on every
        // keystroke.
        CellEditor cellEditor = new TextCellEditor(tableViewer.getTable());
        IValueProperty cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
        IBeanValueProperty valueProperty = PojoProperties.value("name");
        tableViewerName.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext, cellEditor,
                cellEditorProperty, valueProperty));
        // Only IN and INOUT are offered; the cell's selection is bound to the parameter's inOut
        // property.
        CellEditor cellEditorInOut = new ComboBoxCellEditor(tableViewer.getTable(),
                new String[] { "IN", "INOUT" }, SWT.READ_ONLY);
        IValueProperty cellEditorPropertyInOut = CellEditorProperties.control().value(WidgetProperties.selection());
        IBeanValueProperty valuePropertyInOut = PojoProperties.value("inOut");
        tableViewerInOut.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext, cellEditorInOut,
                cellEditorPropertyInOut, valuePropertyInOut));
        // Same text editing as the name column, bound to defaultValue; PgParameterCellEditor
        // blocks it for non-IN parameters.
        CellEditor cellEditorDefaultValue = new TextCellEditor(tableViewer.getTable());
        IValueProperty cellEditorPropertyDefaultValue = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
        IBeanValueProperty valuePropertyDefaultValue = PojoProperties.value("defaultValue");
        tableViewerDefaultValue.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext, cellEditorDefaultValue,
                cellEditorPropertyDefaultValue, valuePropertyDefaultValue));
        // Each strategy is given the other field's binding, because whether a name is acceptable
        // depends on the schema it is created in.
        schemaNameStrategyNotification.getAssociatedBindings().add(nameBinding);
        nameStrategy.getAssociatedBindings().add(schemaNameBinding);
        return bindingContext;
    }

    private void initializeCellEditing()
    {
        // Listens for cell editor activation on this table and asks this page for the current
        // validation provider.
        final CellEditorUpdateListener parameterEditorUpdater = new PgParameterCellEditor();
        parameterEditorUpdater.setCellViewer(tableViewer);
        parameterEditorUpdater.setValidationProvider(this);
        tableViewer.getColumnViewerEditor().addEditorActivationListener(parameterEditorUpdater);
        cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
        getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);
        // Seeds the provider with the parameters that exist now, so later uniqueness checks
        // compare against them.
        cellEditorValidationStatusProvider.refreshUniqueItems(newParameters);
    }

    private void initViewerListeners()
    {
        listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tableViewer);
    }

    @Override
    protected void loadWizardStructure()
    {
        wizardStructure = (NewRoutineWizardStructure) ((NewRoutineWizard) getWizard()).getWizardStructure();
        // The new object is a procedure whose body starts as a BEGIN/RETURN/END template; defaults
        // are loaded only after it is set.
        wizardStructure.setNewObject(new WPgProcedure(wizardStructure.getConnector(), null, "BEGIN\n RETURN;\n END;"));
        wizardStructure.loadDefaults();
    }

    protected void updateColumnInteractionButtons()
    {
        ISelection currentSelection = tableViewer.getSelection();
        // Both a non-empty list and a selection are needed; for example, after removing the last
        // parameter the list is empty and all four buttons turn off.
        boolean isEnabledColumnInteraction = !newParameters.isEmpty() && !currentSelection.isEmpty();
        btnUp.setEnabled(isEnabledColumnInteraction);
        btnDown.setEnabled(isEnabledColumnInteraction);
        btnEdit.setEnabled(isEnabledColumnInteraction);
        btnRemove.setEnabled(isEnabledColumnInteraction);
    }

    private final class PgParameterCellEditor extends CellEditorUpdateListener {
        @Override
        public boolean isEditingAllowed(IColumnViewerSupport currentItem, int columnIndex)
        {
        	// The default value cell (index 3) is editable only when inOut is exactly "IN"; an
        	// INOUT row refuses editing there, and other cases fall back to the base rule.
        	if(columnIndex == 3 && !((WRoutineParameter)currentItem).getInOut().equals("IN")){
        		return false;
        	}
        	return super.isEditingAllowed(currentItem, columnIndex);
        }

        @Override
        protected void validateCellEditorValue(Object currentItem, int currentIndex)
        {
        	// After the IN/OUT cell (index 2) is edited to anything other than "IN", the default
        	// value is cleared to an empty string and the table redrawn, so switching a parameter
        	// to INOUT drops its default.
        	if(currentIndex == 2 && !((WRoutineParameter)currentItem).getInOut().equals("IN")){
        		 ((WPgFunctionParameter)currentItem).setDefaultValue("");
		         EdbNewProcedureWizardPage.this.tableViewer.refresh();
        	}
            // Only the name column (index 0) goes through the base validation, which checks it
            // against the name rules.
            if (currentIndex == 0) {
                super.validateCellEditorValue(currentItem, currentIndex);
            }
        }
    }
}
