/*
 * Builds the wizard page that defines a new database procedure: a schema combo, a name field, a
 * language combo and an editable parameter table with Add, Edit, Remove, Up and Down buttons, all
 * bound through Eclipse data binding to the routine object held by the wizard structure.
 * loadWizardStructure puts that routine in place, and createControl later reads it, takes its
 * parameter list and wires the validators. createControl then builds the widgets, binds them in
 * initDataBindings, and only then hands the bound table input to the parameter interaction and
 * sets up cell editing. The parameter interaction, the move listener and the table share one
 * refresh listener, and the parameter list is read by the bindings, the cell editors and the
 * button enabling.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.procedure;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.AbstractModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.model.PgLanguage;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunctionParameter;
import com.raldaro.toad.postgre.ui.wizards.model.WPgProcedure;
import com.raldaro.toad.postgre.ui.wizards.model.validators.function.PgFunctionNameCellEditorValidationStatusProvider;
import com.raldaro.toad.postgre.ui.wizards.model.validators.function.ValidatorFunctionLanguageValue;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.function.PgFunctionParameterTableLabelProvider;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.function.RoutineArgumentsNameValidatorDecorator;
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
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.CollectionUtil;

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
 * A single instance drives both the form widgets and the parameter table; its fields are filled by
 * createControl and must not be used before it has run.
 */
public class PgNewProcedureWizardPage extends NewRoutineWizardPage {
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
   private ComboViewer languageComboViewer;
   private Button btnEdit;
   private Button btnRemove;

   /**
    * Shared by parameterInteraction and parameterMovingListener, so adds, edits, removes and moves
    * all notify the same listener; initViewerListeners later gives it the page, the table viewer
    * and the name validation provider.
    */
   private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh;
   /**
    * Anonymous subclass that supplies the properties dialog, the initial values of a new parameter
    * and the parent shell; its observable list is set only in createControl, after bindings exist.
    */
   private final RoutineParametersUserInteraction parameterInteraction;
   private final CollectionItemMovingListener parameterMovingListener;
   /**
    * Registered with the binding context in initializeCellEditing and seeded there with the
    * existing parameters; the same instance is returned by getCurrentCellValidationProvider and
    * passed to the refresh listener.
    */
   private final PgFunctionNameCellEditorValidationStatusProvider cellEditorValidationStatusProvider;
   private final ValidatorFunctionLanguageValue validatorLanguage;
   /**
    * Runs validatorLanguage after conversion whenever the language combo text is pushed to the
    * model's language property.
    */
   private final UpdateValueStrategy languageStrategy;

	/**
	 * Created in initDataBindings as the observable wrapper of newParameters; it is the table's
	 * input and a source for the code preview.
	 */
	private IObservableList<? extends WRoutineParameter> parametersObservableList;
	
   public PgNewProcedureWizardPage() {
      super("Procedure");
      listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
      // The chained setter's result is cast back to the interaction type before being stored.
      parameterInteraction = (RoutineParametersUserInteraction) new RoutineParametersUserInteraction() {
         @Override
         protected NewDbObjectWizardPageDialog createPropertiesDialog() {
             // The dialog is built on demand with the page's shell, title, connector and runnable
             // context, so it reflects the connection chosen for this wizard.
             return new PgProcedureParameterProperties(PgNewProcedureWizardPage.this.getShell(),
                     PgNewProcedureWizardPage.this.getTitle(),
                     PgNewProcedureWizardPage.this.getWizardStructure().getConnector(),
                     PgNewProcedureWizardPage.this.getRunnableContext());
         }

         @Override
         protected WRoutineParameter createRoutineParameter(IConnector connector) {
            // A new parameter starts with the connector's default data type name; any other field
            // keeps the value WPgFunctionParameter gives it on construction.
            WPgFunctionParameter result = new WPgFunctionParameter();
            DbDataType defaultDataType = connector.getDataTypeHelper().getDefaultDataType();
            result.setDataType(defaultDataType.getName());
            return result;
         }

         @Override
         protected Shell getParentShell() {
             return PgNewProcedureWizardPage.this.getShell();
         }
      }.setViewInputChangeListener(listenerTableColumnsViewerRefresh);
      cellEditorValidationStatusProvider = new PgFunctionNameCellEditorValidationStatusProvider();
      // Moves through the same interaction and refresh listener as Add, Edit and Remove, so a
      // moved row is handled like any other list change.
      parameterMovingListener = new CollectionItemMovingListener()
              .setViewerInputChangeListener(listenerTableColumnsViewerRefresh)
              .setCollectionUserInteraction(parameterInteraction);
      validatorLanguage = new ValidatorFunctionLanguageValue();
      languageStrategy = new UpdateValueStrategy().setAfterConvertValidator(validatorLanguage);
   }
   
   /**
    * Editing rules for the parameter table. Columns are indexed 0 Label, 1 Data type, 2 IN/OUT, 3
    * Default Value, so these checks depend on the column order built in createControl.
    */
   private final class PgParameterCellEditor extends CellEditorUpdateListener {
       /**
        * For every other column, and for column 3 on an IN row, the decision falls through to the
        * base class; for example an INOUT row in column 3 returns false at once.
        */
       @Override
       public boolean isEditingAllowed(IColumnViewerSupport currentItem, int columnIndex) {
           // Column 3 is Default Value. It can be edited only for IN parameters, so an INOUT row
           // never gets a default.
           if(columnIndex == 3 && !((WRoutineParameter) currentItem).getInOut().equals("IN"))
        	   return false;
           else
        	   return super.isEditingAllowed(currentItem, columnIndex);        	   
       }
       
       @Override      
       protected void validateCellEditorValue(Object currentItem, int currentIndex) {
    	   // Clears the default value whenever a parameter is not IN, after an edit in column 2
    	   // (IN/OUT). The refresh shows the cleared cell right away.
    	   if(currentIndex == 2 && !((WRoutineParameter) currentItem).getInOut().equals("IN"))
    	   {
    		   ((WPgFunctionParameter) currentItem).setDefaultValue("");
    		   PgNewProcedureWizardPage.this.tableViewer.refresh();
    	   }
    	   // Only column 0 (the name) is passed on to the name validation; other columns skip it.
    	   if(currentIndex == 0)
    		   super.validateCellEditorValue(currentItem, currentIndex);
       }
   }
   
   /**
    * The base list is extended in place. The list observable itself reports adds, removes and
    * moves, while the four detail observables report edits to any row's name, data type, IN/OUT or
    * default value, so every table change can refresh the preview.
    */
   @Override
   public List<IObservable> getCodePreviewObservableValues() {
       List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
       codePreviewObservableValues.addAll(CollectionUtil.arrayToList(
    		   new IObservableList[]{
                       parametersObservableList,
                       BeanProperties.value("name").observeDetail(parametersObservableList),
                       BeanProperties.value("dataType").observeDetail(parametersObservableList),
                       BeanProperties.value("inOut").observeDetail(parametersObservableList),
                       BeanProperties.value("defaultValue").observeDetail(parametersObservableList)
                  }));
       return codePreviewObservableValues;
   }
   
   /**
    * The steps run in a fixed order: base setup, validator setup, widget layout, bindings, then
    * listeners and cell editing that need the bound input.
    */
   @Override
   public void createControl(Composite composite) {
      super.createControl(composite);

      // The new object set by loadWizardStructure is read back here as a generic routine to reach
      // its parameter list.
      WDbRoutine procedure = (WDbRoutine) wizardStructure.getNewObject();
      // newParameters must be set before initDataBindings, initializeCellEditing and
      // updateColumnInteractionButtons, which all read it.
      newParameters = procedure.getParameters();
      final IConnector connector = getWizardStructure().getConnector();

      // The decorator is given the procedure being built and two model types; it is wrapped below
      // rather than used directly.
      RoutineArgumentsNameValidatorDecorator decoratedValidator = 
    		  new RoutineArgumentsNameValidatorDecorator(procedure, ModelType.PROCEDURE, ModelType.TRIGGER_FUNCTION);
      // The name validator is given its container's model definition lazily, through the current
      // scope name. That way a change of schema changes which names it checks against.
      WizardValidatorPreloadingWrapper validatorName = 
    		  new WizardValidatorPreloadingWrapper(decoratedValidator,
    				()-> ModelDefinitionFactory.create(connector.getContainer(getWizardStructure().getNewObject().getScopeName())),
														connector, getContainer());
      // nameStrategy comes from the base page and is the strategy used for the name text binding
      // in initDataBindings, so the name is validated after conversion on each change.
      nameStrategy.setAfterConvertValidator(validatorName);
      
      Composite cmp = new Composite(composite, SWT.NONE);
      // Two columns: each label goes into the first cell and its control into the second, so
      // widgets must be created in label-control pairs.
      cmp.setLayout(new GridLayout(2, false));
      cmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      setControl(cmp);

      LabelFactory.createLabel(cmp, "Schema:");
      // Read-only so only listed schemas can be chosen; the ViewerComparator sorts entries by
      // their label text.
      cbVieSchemaName = new ComboViewerWithFiltering(cmp, SWT.READ_ONLY);
      cbVieSchemaName.setComparator(new ViewerComparator());
      cbSchemaName = cbVieSchemaName.getCombo();
      cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

      LabelFactory.createLabel(cmp, "Name:");
      txName = new Text(cmp, SWT.BORDER);
      txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

      LabelFactory.createLabel(cmp, "Language:");
      // Created without READ_ONLY, unlike the schema combo, so the text can be typed before or
      // apart from the loaded names, and it passes through languageStrategy on its way to the
      // model.
      languageComboViewer = new ComboViewer(cmp, 0);
      Combo cbLanguage = languageComboViewer.getCombo();
      cbLanguage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
      // The languages come from the parent of the current container, which is the database. They
      // load asynchronously, so the combo may be empty at first.
      IDbo database = wizardStructure.getCurrentContainer().getParent();
      IDboCollection<PgLanguage> collection = database.getCollection(ModelType.LANGUAGE);
      // The callback gets the load's progress monitor, which refreshLanguagesCombo checks before
      // touching the widget.
      AsyncCollectionLoader.load(collection, getRunnableContext(),
             (monitor)-> refreshLanguagesCombo(monitor, collection)
      );

      LabelFactory.createHorizontalSeparator(cmp, 2);
      
      LabelFactory.createLabel(cmp, "Parameters:");
      // Fills the second cell of the row so the parameters composite below starts on a fresh row
      // and can span both columns.
      LabelFactory.createEmptyLabel(cmp);
      
      Composite containerParameters = new Composite(cmp, SWT.NONE);
      GridLayoutFactory.fillDefaults().numColumns(2).applyTo(containerParameters);
      GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(containerParameters);
      
      Composite containerTable = new Composite(containerParameters, SWT.NONE);
      containerTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      // TableColumnLayout sizes the columns from their ColumnWeightData. Each column has weight 1
      // and minimum 100, so a 600 pixel wide table gives each of the four columns 150 pixels.
      TableColumnLayout tclContainerTable = new TableColumnLayout();
      containerTable.setLayout(tclContainerTable);
  
      tableViewer = new TableViewer(containerTable, SWT.BORDER | SWT.FULL_SELECTION);
      tblParameters = tableViewer.getTable();
      // Insert adds a parameter the same way the Add button does, but without the updateModels
      // call that follows the button action.
      tblParameters.addKeyListener(new KeyAdapter() {
    	  @Override
          public void keyPressed(KeyEvent e)
    	  {
    		  if(e.keyCode == SWT.INSERT)
        	  {
        		  parameterInteraction.createParameter();
        	  }
          }
       });      
      tblParameters.setLinesVisible(true);
      tblParameters.setHeaderVisible(true);
      // Selection changes re-evaluate which row buttons are enabled.
      tableViewer.addSelectionChangedListener(this::selectionChanged);
 
      // Columns are created in the order Label, Data type, IN/OUT, Default Value;
      // PgParameterCellEditor relies on those indexes 0 to 3.
      tableViewerName = new TableViewerColumn(tableViewer, SWT.NONE);
      TableColumn tblclmnName = tableViewerName.getColumn();
      tclContainerTable.setColumnData(tblclmnName, new ColumnWeightData(1, 100, true));
      tblclmnName.setWidth(100);
      tblclmnName.setText("Label");
 
      TableViewerColumn tableViewerDataType = new TableViewerColumn(tableViewer, SWT.NONE);
      TableColumn tblclmnDataType = tableViewerDataType.getColumn();
      tclContainerTable.setColumnData(tblclmnDataType, new ColumnWeightData(1, 100, true));
      tblclmnDataType.setWidth(100);
      tblclmnDataType.setText("Data type");
 
      // The IN/OUT and Default Value columns are centred and cannot be resized by dragging their
      // headers.
      tableViewerInOut = new TableViewerColumn(tableViewer, SWT.CENTER);
      TableColumn tblclmnInOut = tableViewerInOut.getColumn();
      tclContainerTable.setColumnData(tblclmnInOut, new ColumnWeightData(1, 100, true));
      tblclmnInOut.setWidth(100);
      tblclmnInOut.setText("IN/OUT");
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
      containerButtons.addButton("&Add...",
             () -> {
                parameterInteraction.createParameter();
                // Pushes the table edits into the model after adding, so the validators and code
                // preview see the new row.
                getBindingContext().updateModels();
             });
      // Edit does nothing on an empty selection; otherwise the whole selection goes to the
      // interaction and the models are updated afterwards.
      btnEdit = containerButtons.addButton("&Edit...",
             () -> {
                 ISelection parametersSelection = tableViewer.getSelection();
                 if (!parametersSelection.isEmpty()) {
                    parameterInteraction.editParameter(parametersSelection);
                    getBindingContext().updateModels();
                 }
             });
      // The table has no SWT.MULTI style, so at most one row is selected and the first element is
      // that row.
      btnRemove = containerButtons.addButton("&Remove...",
             () -> {
                 ISelection parametersSelection = tableViewer.getSelection();
                 if (!parametersSelection.isEmpty()) {
                    parameterInteraction.removeParameter(((IStructuredSelection) parametersSelection).getFirstElement());
                    getBindingContext().updateModels();
                 }
             });
 
      // Leaves a gap between the Add, Edit and Remove group and the Up and Down group.
      containerButtons.addSpace();
 
      // The button's own action runs updateModels. The move itself is done by
      // parameterMovingListener, which reads the IsElementMovingUp flag below.
      btnUp = containerButtons.addButton("&Up", getBindingContext()::updateModels);
      btnUp.addSelectionListener(parameterMovingListener);
      btnUp.setData("IsElementMovingUp", Boolean.TRUE);
 
      btnDown = containerButtons.addButton("&Down", getBindingContext()::updateModels);
      btnDown.addSelectionListener(parameterMovingListener);
      // The same listener handles both buttons; only this flag tells it which way to move the
      // selected row.
      btnDown.setData("IsElementMovingUp", Boolean.FALSE);
 
      // Order matters here. Bindings set the table input, and that input is then handed to
      // parameterInteraction, so initDataBindings must run first.
      initDataBindings();
      // The name field gets the initial focus, since it is the first value the user must supply.
      txName.setFocus();
      initViewerListeners();
      parameterInteraction.setWizardStructure(getWizardStructure());
      // The input is parametersObservableList, set in initDataBindings, so the interaction edits
      // the same list the table shows.
      parameterInteraction.setObservableList((IObservableList) tableViewer.getInput());
      initializeCellEditing();
      updateColumnInteractionButtons();
      // Ties the binding context's validation status to the page's messages and its ability to
      // complete.
      WizardPageSupport.create(this, getBindingContext());
   }

   /**
    * Called by the async loader when the language collection is loaded.
    */
   private void refreshLanguagesCombo(IProgressMonitor monitor, IDboCollection<PgLanguage> collection) {
      // The load can finish after the wizard has closed. If the combo is already disposed, or the
      // load was canceled, nothing is added.
      if(!monitor.isCanceled() && !languageComboViewer.getCombo().isDisposed()) {
         // Each language model is reduced to its name, and the names are appended to the combo in
         // the collection's order.
         Object[] input = collection.getModels().stream().map(AbstractModel::getName).toArray();
         languageComboViewer.add(input);
      }
   }

   /**
    * Listener for the table's selection; it keeps the Up, Down, Edit and Remove buttons in step
    * with the selection.
    */
   private void selectionChanged(SelectionChangedEvent event) {
      updateColumnInteractionButtons();
   }

   /**
    * initializeCellEditing passes the page itself as the validation provider source, and this
    * method exposes the same provider that is registered in the binding context.
    */
   public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
      return cellEditorValidationStatusProvider;
   }

   /**
    * Binds the name, schema and language widgets to the new object, sets the table's content,
    * label provider and input, and attaches editing support to the Label, IN/OUT and Default Value
    * columns; the Data type column gets none here.
    */
   private DataBindingContext initDataBindings() {
      DataBindingContext bindingContext = getBindingContext();

      // Binds the name text to the object's name property on each modification, through
      // nameStrategy and its name validator.
      nameBinding = DataBindingFactory.bindTextModify(bindingContext, txName, wizardStructure.getNewObject(), "name", nameStrategy, null);

      ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
      // Observes the name property of every schema the content provider knows, so the combo labels
      // are schema names and follow renames.
      IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(), ISchema.class, "name");

      cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider(observeMap));
      cbVieSchemaName.setContentProvider(listContentProvider);
      // The combo's entries are the models list of the database's schema collection in the wizard
      // structure.
      IObservableList modelsWizardStructuregetModelSchemasObserveList =
              PojoProperties.list("models").observe(wizardStructure.getDatabaseModelSchemas());
      cbVieSchemaName.setInput(modelsWizardStructuregetModelSchemasObserveList);
      // The selected schema name goes to scopeName, which the name validator's supplier reads to
      // decide which container's names to check against.
      schemaNameBinding = DataBindingFactory.bindText(bindingContext, cbSchemaName, wizardStructure.getNewObject(), "scopeName", schemaNameStrategyNotification, null);

      // The language combo text goes to the language property through languageStrategy, so both
      // typed and chosen values are validated.
      DataBindingFactory.bindText(bindingContext, languageComboViewer.getCombo(), wizardStructure.getNewObject(), "language", languageStrategy, null);

      ObservableListContentProvider contentProvider = new ObservableListContentProvider();
      tableViewer.setContentProvider(contentProvider);
      // The label provider is given the content provider so it can track the rows it labels.
      tableViewer.setLabelProvider(new PgFunctionParameterTableLabelProvider(contentProvider));

      // Wraps newParameters as an observable list; the table, the code preview and
      // parameterInteraction all use this wrapper.
      parametersObservableList = DataBindingFactory.createList(newParameters);

      tableViewer.setInput(parametersObservableList);

      // The Label column edits a parameter's name with a text editor whose value is taken on each
      // modification.
      CellEditor cellEditor = new TextCellEditor(tableViewer.getTable());
      IValueProperty cellEditorProperty = CellEditorProperties.control().value((IValueProperty) WidgetProperties.text(SWT.Modify));
      IBeanValueProperty valueProperty = PojoProperties.value("name");
      tableViewerName.setEditingSupport(ObservableValueEditingSupport.create(
    		  tableViewer, bindingContext,
    		  cellEditor, cellEditorProperty, (IValueProperty) valueProperty));
      
      // The choices here must match PgProcedureParameterProperties.getData and the "IN" checks in
      // PgParameterCellEditor. Only IN and INOUT are offered.
      CellEditor cellEditor2 = new ComboBoxCellEditor(tableViewer.getTable(), new String[] {"IN", "INOUT"}, SWT.READ_ONLY);
      // The combo editor's selection is its selected text, so the inOut property receives the
      // string IN or INOUT.
      IValueProperty cellEditorProperty2 = CellEditorProperties.control().value((IValueProperty) WidgetProperties.selection());
      IBeanValueProperty valueProperty2 = PojoProperties.value("inOut");
      tableViewerInOut.setEditingSupport(ObservableValueEditingSupport.create(
    		  tableViewer, bindingContext,
    		  cellEditor2, cellEditorProperty2, (IValueProperty) valueProperty2)); 
 
      // The Default Value column edits defaultValue with a text editor; PgParameterCellEditor
      // allows this only on IN rows.
      CellEditor cellEditor3 = new TextCellEditor(tableViewer.getTable());
      IValueProperty cellEditorProperty3 = CellEditorProperties.control().value((IValueProperty) WidgetProperties.text(SWT.Modify));
      IBeanValueProperty valueProperty3 = PojoProperties.value("defaultValue");
      tableViewerDefaultValue.setEditingSupport(ObservableValueEditingSupport.create(
    		  tableViewer, bindingContext,
    		  cellEditor3, cellEditorProperty3, (IValueProperty) valueProperty3)); 

      //Bind two-way nameField and schemaNameField to refresh them visually.
      schemaNameStrategyNotification.getAssociatedBindings().add(nameBinding);
      // The reverse link of the line above, so a change to the name also re-processes the schema
      // binding.
      nameStrategy.getAssociatedBindings().add(schemaNameBinding);

      return bindingContext;
   }
   
   /**
    * Attaches PgParameterCellEditor to the table's editor activation events and registers the name
    * validation provider with the binding context.
    */
   private void initializeCellEditing() {
      CellEditorUpdateListener parameterEditorUpdater = new PgParameterCellEditor();
      parameterEditorUpdater.setCellViewer(tableViewer);
      parameterEditorUpdater.setValidationProvider(this);
      tableViewer.getColumnViewerEditor().addEditorActivationListener(parameterEditorUpdater);
      // The provider gets its realm from the binding context before being added to it.
      cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
      getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);
      // Seeds the uniqueness check with the parameters that already exist, so duplicate names are
      // caught from the start.
      cellEditorValidationStatusProvider.refreshUniqueItems(newParameters);
   }

   /**
    * Connects the shared refresh listener to the validation provider, this page and the parameter
    * table, so list changes from parameterInteraction and parameterMovingListener reach the table
    * and the name checks.
    */
   private void initViewerListeners() {
      listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
      listenerTableColumnsViewerRefresh.setPage(this);
      listenerTableColumnsViewerRefresh.setPageViewer(tableViewer);
   }

   /**
    * Runs before createControl reads the new object. It gives the wizard structure a fresh
    * procedure built from its connector and two fixed strings, and only then loads the structure's
    * defaults, so the defaults apply to that procedure.
    */
   protected void loadWizardStructure() {
       wizardStructure = (NewRoutineWizardStructure) ((NewRoutineWizard) getWizard()).getWizardStructure();
       wizardStructure.setNewObject(new WPgProcedure(wizardStructure.getConnector(), "sql", "/**/"));
       wizardStructure.loadDefaults();
   }

   /**
    * With zero parameters every row button is disabled; with two parameters and one row selected
    * all four are enabled, and deselecting disables them again.
    */
   protected void updateColumnInteractionButtons() {
      ISelection currentSelection = tableViewer.getSelection();
      // Up, Down, Edit and Remove stay disabled unless there is at least one parameter and a row
      // is selected.
      boolean isEnabledColumnInteraction = !newParameters.isEmpty() && !currentSelection.isEmpty();
      btnUp.setEnabled(isEnabledColumnInteraction);
      btnDown.setEnabled(isEnabledColumnInteraction);
      btnEdit.setEnabled(isEnabledColumnInteraction);
      btnRemove.setEnabled(isEnabledColumnInteraction);
   }
}
