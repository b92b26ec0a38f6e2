/*
 * Builds an abstract wizard page for a PostgreSQL trigger: an Object combo, an area for subclass
 * trigger options, a checkable table of the chosen object's columns and a column of selection
 * buttons. Picking an object refills the shared column list with every column checked, refreshes
 * the table and pushes all bindings to the model so the validators run on the new choice.
 * initDataBindings ties the combo text and the insert, update and delete buttons to the new
 * trigger object, and binds the check column to each wrapper's isSelected flag. createControl must
 * run before initDataBindings, and initDataBindings before refreshColumns, validate and
 * initViewerListeners.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.model.ValidatorTriggerColumnsEmpty;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.model.ValidatorTriggerEventEmpty;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages.NewViewTriggerPage;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.validators.ValidatorFieldEmpty;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.SpaceSelectionKeyAdapter;
import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Subclasses supply the option widgets, the selected object and the backing column list;
 * initDataBindings reads btnInsert, btnUpdate and btnDelete, so they must be assigned before it
 * runs.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class PgNewQueryableTriggerPage extends NewViewTriggerPage {

    // Value of the isSelected field of beans WCheckBoxDbObjectWrapper
    private static final String POJO_PROPERTY_IS_SELECTED = "isSelected";

    // Draws the check images in the table; createControl hooks it to MeasureItem and PaintItem,
    // and initViewerListeners gives it its image label provider.
    private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    // Gets the object binding added to its associated bindings at the end of initDataBindings.
    private final UpdateValueStrategyNotification schemaNameStrategyNotification = new UpdateValueStrategyNotification();
    // Used by the Update-button binding, so the column validator runs whenever that binding pushes
    // to the model, which validate() forces.
    private final UpdateValueStrategy columnsStrategy = new UpdateValueStrategy();
    // Used by the Insert-button binding, so the event validator checks that value.
    private final UpdateValueStrategy eventStrategy = new UpdateValueStrategy();
    // Used by the combo-text binding, so the object validator checks the chosen object's text.
    private final UpdateValueStrategy objectStrategy = new UpdateValueStrategy();

    private final ValidatorFieldEmpty validatorObject;

    // Update-button binding; validate() pushes it again to rerun the column check.
    private Binding columnBinding;
    protected final ValidatorTriggerColumnsEmpty validatorColumns;
    protected final ValidatorTriggerEventEmpty validatorEvent;

    protected TableViewer columnsViewer;
    protected Binding insertBinding;
    protected ComboViewer queryableComboViewer;
    private Combo queryableCombo;
    private Composite buttonsPanel;
    private Composite containerColumns;
    private TableViewerColumn checkColumn;
    private IObservableList<WCheckBoxDbObjectWrapper> columnsListObservable;
    protected Button btnInsert;
    protected Button btnUpdate;
    protected Button btnDelete;
    // List returned by getQueryableColumns; refreshColumns clears and refills this same list, and
    // initDataBindings builds the table's observable list from it.
    private List<WCheckBoxDbObjectWrapper> queryableColumns;

    // Attaches each validator to its strategy as an after-convert validator, so it checks values
    // on their way from widget to model; this happens before any binding is created.
    public PgNewQueryableTriggerPage(ValidatorTriggerColumnsEmpty columnsValidator) {
        this.validatorColumns = columnsValidator;
        this.validatorEvent = new ValidatorTriggerEventEmpty();
        this.validatorObject = new ValidatorFieldEmpty("Object must be selected.");
        columnsStrategy.setAfterConvertValidator(validatorColumns);
        objectStrategy.setAfterConvertValidator(validatorObject);
        eventStrategy.setAfterConvertValidator(validatorEvent);
    }

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // Fetched once; later object changes refill this list rather than replacing it.
        queryableColumns = getQueryableColumns();
        // Gives the column validator the new trigger object, which must be a WTrigger or the cast
        // fails.
        validatorColumns.setFlags((WTrigger) wizardStructure.getNewObject());
        Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        GridLayout glContainerMain = new GridLayout(1, false);
        containerMain.setLayout(glContainerMain);

        Composite composite = new Composite(containerMain, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        composite.setLayout(new GridLayout(2, false));

        Label lblNewLabel = new Label(composite, SWT.NONE);
        GridData gdLblNewLabel = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        lblNewLabel.setLayoutData(gdLblNewLabel);
        lblNewLabel.setText("Object:");

        // Read-only, so only listed objects can be chosen; the ViewerComparator sorts them by
        // label text.
        queryableComboViewer = new ComboViewerWithFiltering(composite, SWT.READ_ONLY);
        queryableComboViewer.setComparator(new ViewerComparator());
        queryableComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        queryableCombo = queryableComboViewer.getCombo();
        queryableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        queryableCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Order matters: the list is rebuilt first, the viewer then shows it, and
                // updateModels pushes every binding so the object and column validators see the
                // new choice before focus moves to the table.
                refreshColumns();
                columnsViewer.refresh();
                getBindingContext().updateModels();
                columnsViewer.getTable().setFocus();
            }
        });

        Label label = new Label(containerMain, SWT.SEPARATOR | SWT.HORIZONTAL);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Composite compositeTriggerOptions = new Composite(containerMain, SWT.NONE);
        compositeTriggerOptions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // The subclass fills this area with its trigger options, between the separator and the
        // columns table.
        createTriggerOptions(compositeTriggerOptions);

        Composite sash = new Composite(containerMain, SWT.NONE);
        sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout glSash = new GridLayout(2, false);
        sash.setLayout(glSash);

        containerColumns = new Composite(sash, SWT.NONE);
        containerColumns.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        TableColumnLayout tclContainerColumns = new TableColumnLayout();
        containerColumns.setLayout(tclContainerColumns);

        // MULTI allows several rows to be selected; the space-key adapter and the painter's
        // measure and paint listeners act on this table.
        columnsViewer = new TableViewer(containerColumns, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.FLAT);
        columnsViewer.getTable().addKeyListener(new SpaceSelectionKeyAdapter(columnsViewer));
        columnsViewer.getTable().addListener(SWT.MeasureItem, columnPainter);
        columnsViewer.getTable().addListener(SWT.PaintItem, columnPainter);
        columnsViewer.getTable().setHeaderVisible(true);
        columnsViewer.getTable().setLinesVisible(true);

        checkColumn = new TableViewerColumn(columnsViewer, SWT.NONE);
        TableColumn colCheck = checkColumn.getColumn();
        colCheck.setAlignment(SWT.CENTER);
        colCheck.setResizable(false);
        // TableColumnLayout keeps one layout data per column, so the weight data set next (weight
        // 1, minimum 35 px, not resizable) is the one in effect.
        tclContainerColumns.setColumnData(colCheck, new ColumnPixelData(35, false, true));
        tclContainerColumns.setColumnData(colCheck, new ColumnWeightData(1, 35, false));
        colCheck.setWidth(35);

        TableViewerColumn nameColumn = new TableViewerColumn(columnsViewer, SWT.NONE);
        TableColumn colName = nameColumn.getColumn();
        tclContainerColumns.setColumnData(colName, new ColumnWeightData(1, 200, false));
        colName.setWidth(200);
        colName.setText("Column Name");

        TableViewerColumn dataTypeColumn = new TableViewerColumn(columnsViewer, SWT.NONE);
        TableColumn colType = dataTypeColumn.getColumn();
        tclContainerColumns.setColumnData(colType, new ColumnWeightData(1, 235, true));
        colType.setWidth(235);
        colType.setText("Data type");

        // The buttons take the second cell of the two-column sash, to the right of the table.
        buttonsPanel = createButtonsPanel(sash, columnsViewer);
    }

    protected abstract void createTriggerOptions(Composite composite);

    // Rebuilds the list in place from the selected object's columns, each wrapped as checked; an
    // object with three columns yields three checked wrappers, and no selection leaves the list
    // empty. It then touches columnsListObservable, so initDataBindings must have run.
    protected void refreshColumns() {
        queryableColumns.clear();
        IQueryable queryable = getSelectedQueryable();
        if (queryable != null) {
            IDboCollection<? extends IColumn> columns = queryable.getDetail().getColumns();
            for (IColumn column : columns) {
                queryableColumns.add(new WCheckBoxDbObjectWrapper(column, true));
            }
        }
        // Replaces the first element with itself, a write that leaves the contents unchanged but
        // goes through the observable list.
        initializeColumnsSelection(columnsListObservable);
    }

    protected abstract IQueryable getSelectedQueryable();

    protected abstract List<WCheckBoxDbObjectWrapper> getQueryableColumns();

    // Each button changes the isSelected flag of the rows' wrappers and then calls validate(), so
    // the column validator rechecks the selection.
    private Composite createButtonsPanel(Composite parent, final TableViewer viewer) {
        ButtonsColumnComposite localButtonsPanel = new ButtonsColumnComposite(parent);
        localButtonsPanel.addButton("Select &All", () -> {
            handleSelect(true, viewer);
            validate();
        });
        localButtonsPanel.addButton("Deselect All", () -> {
            handleSelect(false, viewer);
            validate();
        });
        localButtonsPanel.addButton("Invert Selection", () -> {
            // Flips each row separately: with A checked and B unchecked, A ends unchecked and B
            // checked.
            for (final TableItem item : viewer.getTable().getItems()) {
                final WCheckBoxDbObjectWrapper o = (WCheckBoxDbObjectWrapper) item.getData();
                o.setIsSelected(!o.getIsSelected());
            }
            // refresh updates labels from the wrappers and redraw repaints the custom-drawn check
            // images.
            viewer.refresh();
            viewer.getTable().redraw();
            validate();
        });
        return localButtonsPanel;
    }

    // Works on the table's items, setting each row's wrapper to check; validation is left to the
    // caller.
    private void handleSelect(boolean check, TableViewer viewer) {
        for (final TableItem item : viewer.getTable().getItems()) {
            ((WCheckBoxDbObjectWrapper) item.getData()).setIsSelected(check);
        }
        viewer.refresh();
        viewer.getTable().redraw();
    }

    // [HOUSEKEEPING] Methods initialize*

    void initializeCellEditing() {
        // Listens for cell editor activation on the columns table, so columnsViewer must already
        // exist.
        CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
        columnsEditorUpdater.setCellViewer(columnsViewer);
        columnsViewer.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
    }

    void initViewerListeners() {
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(columnsViewer);
        // Casts the viewer's current label provider, so a provider of that type must already be
        // installed, as initDataBindings does.
        columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider) columnsViewer.getLabelProvider());
    }

    // [HOUSEKEEPING] Methods related to data binding initialization

    protected DataBindingContext initDataBindings() {
        // All bindings go into the page's context; of the four widget bindings only Delete has no
        // validating strategy.
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue<?> queryableComboTextObserveWidget = WidgetProperties.text().observe(queryableCombo);
        IObservableValue<?> objectWizardStructureObserveValue = PojoProperties.value("object").observe(wizardStructure.getNewObject());
        // The object validator checks the combo text on its way to the trigger's object property.
        Binding objectBinding = getBindingContext().bindValue(queryableComboTextObserveWidget, objectWizardStructureObserveValue, objectStrategy, null);
        IObservableValue<?> observeSelectionBtInsertObserveWidget = WidgetProperties.selection().observe(btnInsert);
        IObservableValue<?> insertWizardStructureObserveValue = PojoProperties.value("insert").observe(wizardStructure.getNewObject());
        insertBinding = getBindingContext().bindValue(observeSelectionBtInsertObserveWidget, insertWizardStructureObserveValue, eventStrategy, null);
        IObservableValue<?> observeSelectionBtUpdateObserveWidget = WidgetProperties.selection().observe(btnUpdate);
        IObservableValue<?> updateWizardStructureObserveValue = PojoProperties.value("update").observe(wizardStructure.getNewObject());
        // Kept in columnBinding so validate() can push it again after bulk check changes.
        columnBinding = getBindingContext().bindValue(observeSelectionBtUpdateObserveWidget, updateWizardStructureObserveValue, columnsStrategy, null);
        IObservableValue<?> observeSelectionBtDeleteObserveWidget = WidgetProperties.selection().observe(btnDelete);
        IObservableValue<?> deleteWizardStructureObserveValue = PojoProperties.value("delete").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtDeleteObserveWidget, deleteWizardStructureObserveValue, null, null);
        ObservableListContentProvider columnListContentProvider = new ObservableListContentProvider();
        // The maps observe isSelected, name and columnType of every element the content provider
        // knows, in table column order.
        IObservableMap[] observeMaps = getObservableMaps(columnListContentProvider.getKnownElements());
        columnsViewer.setContentProvider(columnListContentProvider);
        columnsViewer.setLabelProvider(new ObservableMapCheckBoxLabelProvider(observeMaps) {

            @Override
            protected Image getCellValueImage(Object element, int columnIndex) {
                // With Update unchecked the checks use disabled images but still reflect each
                // wrapper's value; with Update checked the parent draws them normally.
                if (btnUpdate.getSelection()) {
                    return super.getCellValueImage(element, columnIndex);
                } else {
                    return (boolean) columnValueMaps[columnIndex].get(element) ? ImageAdapter.CHECKBOX_CHECKED_DISABLED.getImage()
                            : ImageAdapter.CHECKBOX_UNCHECKED_DISABLED.getImage();
                }
            }
        });
        // The viewer input is built from queryableColumns, so createControl must have filled that
        // field.
        columnsListObservable = DataBindingFactory.createList(queryableColumns);
        columnsViewer.setInput(columnsListObservable);
        CellEditor cellEditor = new CheckBoxCellEditorBound(columnsViewer.getTable());
        IValueProperty cellEditorProperty = BeanProperties.value("value");
        IBeanValueProperty valueProperty = PojoProperties.value(POJO_PROPERTY_IS_SELECTED);
        // Editing the check column binds the cell editor's value to the wrapper's isSelected
        // within the same binding context.
        checkColumn.setEditingSupport(
                ObservableValueEditingSupport.create(columnsViewer, bindingContext, cellEditor, cellEditorProperty, (IValueProperty<?, ?>) valueProperty));

        // Registers the object binding with the schema-name notification strategy.
        schemaNameStrategyNotification.getAssociatedBindings().add(objectBinding);
        return bindingContext;
    }

    // Index i of the result matches table column i: 0 isSelected, 1 name, 2 columnType; observing
    // the known-elements set tracks wrappers as the content provider adds or drops them.
    protected IObservableMap<?, ?>[] getObservableMaps(IObservableSet<?> knownElements) {
        String[] propertyNames = { "isSelected", "name", "columnType" };
        IObservableMap[] result = new IObservableMap[propertyNames.length];
        for (int i = 0; i < propertyNames.length; i++) {
            result[i] = PojoProperties.value(WCheckBoxDbObjectWrapper.class, propertyNames[i]).observeDetail(knownElements);
        }
        return result;
    }

    // [HOUSEKEEPING] Auxiliary methods

    public List<WCheckBoxDbObjectWrapper> getColumnObjects() {
        // Reads the table items rather than the list, keeps only checked wrappers in table order:
        // rows A checked, B unchecked, C checked give [A, C]; an empty table gives an empty list.
        List<WCheckBoxDbObjectWrapper> columnObjects = new ArrayList<>();
        for (final TableItem item : columnsViewer.getTable().getItems()) {
            WCheckBoxDbObjectWrapper o = (WCheckBoxDbObjectWrapper) item.getData();
            if (o.getIsSelected()) {
                columnObjects.add(o);
            }
        }
        return columnObjects;
    }

    protected Class<PgSchema> getSchemaClass() {
        return PgSchema.class;
    }

    /** Methods related to switching the enabled state of columns elements */

    void setColumnsEnabled(boolean selection) {
        // Enables or disables the table and every selection button together.
        for (Control control : containerColumns.getChildren()) {
            control.setEnabled(selection);
        }
        for (Control control : buttonsPanel.getChildren()) {
            control.setEnabled(selection);
        }
    }

    protected void validate() {
        // Pushes the Update button's state through columnsStrategy again, rerunning the column
        // validator after check flags change; the binding must exist, so initDataBindings runs
        // first.
        columnBinding.updateTargetToModel();
    }

    private void initializeColumnsSelection(IObservableList<WCheckBoxDbObjectWrapper> selfList) {
        // An empty list has no element to write back.
        if (!selfList.isEmpty()) {
            selfList.set(0, selfList.get(0));
        }
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds the column list plus each wrapper's isSelected and dbo values to the parent's
        // observables, tying the code preview to which columns exist and which are checked.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.addAll(
                CollectionUtil.arrayToList(new IObservableList[] { columnsListObservable, BeanProperties.value(POJO_PROPERTY_IS_SELECTED).observeDetail(columnsListObservable), BeanProperties.value("dbo").observeDetail(columnsListObservable) }));
        return codePreviewObservableValues;
    }

    protected String getQueryableComboText() {
        // Returns the combo's displayed text rather than the selected element.
        return queryableCombo.getText();
    }
}
