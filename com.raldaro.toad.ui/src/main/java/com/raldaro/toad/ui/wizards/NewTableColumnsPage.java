/*
 * Builds the wizard page that lists the new table's columns in an editable table viewer, with
 * buttons to add, edit, remove and reorder columns and to create, edit or remove foreign keys. The
 * constructor calls assign() before any controls exist, and createControl uses collaborator fields
 * that this class never sets itself. createControl reads the column list from the wizard structure
 * and builds the widgets. It then binds the viewer to an observable list of those columns and
 * hands that same observable input to the column interaction and the foreign-key dialog structure.
 * Cell edits run through data-bound cell editors, a validation status provider registered on the
 * binding context checks them, and updateColumnInteractionButtons keeps button enablement in step
 * with the selection.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbTable;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.ColumnCellEditor;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;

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
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * C is the column model type passed to the column and foreign-key interactions and held in the
 * column list.
 */
public abstract class NewTableColumnsPage<C extends WDbColumn> extends NewDbObjectWizardPage {
    /**
     * One listener instance is shared: initViewerListeners gives it the validation provider, this
     * page and the viewer, and initializeFkDialogStructure hands it to the foreign-key dialog
     * structure.
     */
    protected final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    /**
     * Registered for both MeasureItem and PaintItem on the table; it gets its label provider in
     * initViewerListeners, which runs after initDataBindings has set one.
     */
    protected final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();

    /**
     * Must be non-null before createControl runs, because initViewerListeners and
     * initializeCellEditing dereference it without a check.
     */
    protected SingleColumnValidationStatusProvider cellEditorValidationStatusProvider;
    protected DbStorageColumnUserInteraction<C> columnInteraction;
    protected ForeignKeyColumnsStructure newFkDialogStructure;
    protected CollectionItemMovingListener columnMovingListener;
    protected ForeignKeyUserInteraction<C> foreignKeyUserInteraction;
    /**
     * The live column list of the table being created; its emptiness is one of the conditions that
     * decide whether the selection buttons are enabled.
     */
    protected List<C> newTableColumns;
    protected Table tblColumns;
    protected TableViewer tblVieColumns;
    protected TableViewerColumn tblVieColName;
    protected TableViewerColumn tblVieColDataType;
    protected TableViewerColumn tblVieColIsPk;
    protected TableViewerColumn tblVieColIsNotNull;
    protected TableViewerColumn tblVieColComment;
    protected Button btUp;
    protected Button btDown;
    protected Button btEdit;
    protected Button btRemove;
    protected Button btNewFk;
    protected Button btEditFk;
    protected Button btRemoveFk;
    /**
     * Set as the viewer input in initDataBindings and added to the code preview observables.
     */
    protected IObservableList<C> tableColumnsObservable;

    /**
     * Create the wizard page.
     *
     * @param pageName
     */
    @SuppressWarnings("unchecked")
    protected NewTableColumnsPage(final String pageName) {
        super(pageName);
        setTitle("Table Columns");
        setDescription("Create Table columns.");

        // Because this call runs inside the superclass constructor, a subclass that sets fields
        // here must not also give those fields initializers, since those initializers run after
        // this constructor returns and would overwrite the values.
        assign();
    }

    protected abstract void assign();

    /**
     * Create contents of the wizard page.
     */
    @Override
    public void createControl(final Composite parent) {
        // Must come first: getTableWizardStructure and every later step read wizardStructure.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure)((NewDbObjectWizard) getWizard()).getWizardStructure();
        newTableColumns = getTableWizardStructure().getNewObject().getColumns();
        // The foreign-key interaction needs the structure before any FK button can fire.
        this.foreignKeyUserInteraction.setTableWizardStructure(getTableWizardStructure());

        final Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(2, false));

        final Composite containerColumns = new Composite(containerMain, SWT.NONE);
        containerColumns.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        final TableColumnLayout tcl_containerColumns = new TableColumnLayout();
        containerColumns.setLayout(tcl_containerColumns);

        tblVieColumns = new TableViewer(containerColumns, SWT.FULL_SELECTION | SWT.BORDER);
        // Any selection change recomputes which buttons are enabled.
        tblVieColumns.addSelectionChangedListener(event -> updateColumnInteractionButtons());

        tblColumns = tblVieColumns.getTable();
        // Pressing Insert in the table creates a column, the same as the New button.
        tblColumns.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                switch (e.keyCode) {
                    case SWT.INSERT: {
                        columnInteraction.createColumn(getTableWizardStructure().getNewObject());
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // On a single click on the PK cell of the selected row, NN follows PK. If the row is in
        // the PK, its current not-null flag is saved and not-null is forced to true. Otherwise,
        // the saved flag is restored. Example: NN false and PK true gives a saved value of false
        // and NN true. A later click with PK false sets NN back to false. PK is read as it stands
        // when the event arrives.
        tblColumns.addListener(SWT.MouseDown, event -> {
            if (event.count == 1 && tblColumns.getSelection().length > 0) {
                final TableItem selection = tblColumns.getSelection()[0];
                // Cell index 2 is the PK column, from the creation order below: name 0, data type
                // 1, PK 2, NN 3, ref table 4, comment 5.
                if (selection.getBounds(2).contains(new Point(event.x, event.y))) {
                    final WDbColumn data = (WDbColumn) selection.getData();
                    if (data.getIsInPkConstraint()) {
                        data.setLastNotNullStatus(data.getIsInNotNullConstraint());
                        data.setIsInNotNullConstraint(data.getIsInPkConstraint());
                    }
                    else {
                        data.setIsInNotNullConstraint(data.getLastNotNullStatus());
                    }
                }
            }
        });

        tblColumns.addListener(SWT.MeasureItem, columnPainter);
        tblColumns.addListener(SWT.PaintItem, columnPainter);

        tblColumns.setHeaderVisible(true);
        tblColumns.setLinesVisible(true);

        tblVieColName = new TableViewerColumn(tblVieColumns, SWT.NONE);
        final TableColumn colName = tblVieColName.getColumn();
        tcl_containerColumns.setColumnData(colName, new ColumnWeightData(1, 100, true));
        colName.setWidth(100);
        colName.setText("Column Name");

        tblVieColDataType = new TableViewerColumn(tblVieColumns, SWT.NONE);
        final TableColumn colDataType = tblVieColDataType.getColumn();
        tcl_containerColumns.setColumnData(colDataType, new ColumnWeightData(1, 100, true));
        colDataType.setWidth(100);
        colDataType.setText("Data Type");

        tblVieColIsPk = new TableViewerColumn(tblVieColumns, SWT.CENTER);
        final TableColumn colIsPk = tblVieColIsPk.getColumn();
        colIsPk.setAlignment(SWT.CENTER);
        colIsPk.setWidth(100);
        colIsPk.setText("PK");
        colIsPk.setResizable(false);
        // The pixel data given to the TableColumnLayout keeps PK and NN at a fixed 35 pixels, and
        // resizing is switched off.
        tcl_containerColumns.setColumnData(colIsPk, new ColumnPixelData(35, false, true));

        tblVieColIsNotNull = new TableViewerColumn(tblVieColumns, SWT.CENTER);
        final TableColumn colNotNull = tblVieColIsNotNull.getColumn();
        colNotNull.setAlignment(SWT.CENTER);
        colNotNull.setWidth(100);
        colNotNull.setText("NN");
        colNotNull.setResizable(false);
        tcl_containerColumns.setColumnData(colNotNull, new ColumnPixelData(35, false, true));

        // Ref. Table is display-only: it gets no editing support in initDataBindings.
        final TableViewerColumn tblVieColRefTable = new TableViewerColumn(tblVieColumns, SWT.NONE);
        final TableColumn colRefTable = tblVieColRefTable.getColumn();
        tcl_containerColumns.setColumnData(colRefTable, new ColumnWeightData(1, 100, true));
        colRefTable.setWidth(100);
        colRefTable.setText("Ref. Table");

        tblVieColComment = new TableViewerColumn(tblVieColumns, SWT.NONE);
        final TableColumn colComment = tblVieColComment.getColumn();
        tcl_containerColumns.setColumnData(colComment, new ColumnWeightData(1, 100, true));
        colComment.setWidth(100);
        colComment.setText("Comment");

        // Fills the second cell of the two-column grid, beside the table.
        final ButtonsColumnComposite containerColumnButtons = new ButtonsColumnComposite(containerMain);

        final Button btNew = containerColumnButtons.addButton("Ne&w...");
        btNew.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                columnInteraction.createColumn(getTableWizardStructure().getNewObject());
            }
        });
        btEdit = containerColumnButtons.addButton("&Edit...");
        btEdit.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                final ISelection columnSelection = tblVieColumns.getSelection();
                // Edits only when a row is selected, then refreshes so the changed labels show.
                if (!columnSelection.isEmpty()) {
                    columnInteraction.editColumn(columnSelection);
                    tblVieColumns.refresh();
                }
            }
        });
        btRemove = containerColumnButtons.addButton("&Remove");
        btRemove.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                final ISelection columnSelection = tblVieColumns.getSelection();
                if (!columnSelection.isEmpty()) {
                    // Only the first selected element is removed; the viewer is created without
                    // SWT.MULTI.
                    columnInteraction.removeColumn(((IStructuredSelection) columnSelection).getFirstElement());
                }
            }
        });
        btNewFk = containerColumnButtons.addButton("New F&K...");
        btNewFk.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                foreignKeyUserInteraction.addColumnsFromKeyConstraints();
            }
        });
        btEditFk = containerColumnButtons.addButton("Edi&t FK...");
        btEditFk.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                foreignKeyUserInteraction.editForeignKey();
                // Pushes the current binding target values into the models after the FK edit.
                getWizard().getBindingContext().updateModels();
            }
        });
        btRemoveFk = containerColumnButtons.addButton("Re&move FK");
        btRemoveFk.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                foreignKeyUserInteraction.removeForeignKey();
            }
        });
        // Spacing that sets Up and Down apart from the other buttons.
        containerColumnButtons.addFillingSpace();
        btUp = containerColumnButtons.addButton("&Up");
        btUp.addSelectionListener(columnMovingListener);
        // Up and Down share one moving listener, which tells the direction apart by the
        // "IsElementMovingUp" data value.
        btUp.setData("IsElementMovingUp", true);
        btDown = containerColumnButtons.addButton("&Down");
        btDown.addSelectionListener(columnMovingListener);
        btDown.setData("IsElementMovingUp", false);

        // Order matters here. initDataBindings sets the label provider and the input, and the next
        // steps read them. initViewerListeners casts the label provider, and setObservableList,
        // initializeCellEditing and initializeFkDialogStructure read the input. The button update
        // runs last, once all buttons exist.
        initDataBindings();
        initViewerListeners();
        columnInteraction.setWizardStructure(getTableWizardStructure());
        columnInteraction.setObservableList((IObservableList<C>) tblVieColumns.getInput());

        initializeCellEditing();
        initializeFkDialogStructure();
        updateColumnInteractionButtons();

        // Links the binding context's validation status to this page's messages and completion
        // state.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Wires the viewer to the columns, then attaches editors for name, PK, NN and comment; data
     * type and ref table get none here. Each editing support binds one cell editor property to one
     * column bean property through the shared binding context.
     */
    protected DataBindingContext initDataBindings() {
        final DataBindingContext bindingContext = getBindingContext();

        final ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Observes six properties on every element the content provider knows; their order gives
        // the column index each map serves.
        @SuppressWarnings({"unchecked", "rawtypes"}) final IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(),
                WDbColumn.class, new String[]{"name", "dataType", "isInPkConstraint", "isInNotNullConstraint", "refTable", "comment"});
        // Besides the maps, the label provider gets the connector's data type helper and the
        // not-null converter from createDataTypeStringToNotNullEnabled.
        tblVieColumns.setLabelProvider(new ColumnMapLabelProvider(observeMaps, wizardStructure.getConnector()
                                                                                              .getDataTypeHelper(),
                createDataTypeStringToNotNullEnabled()));
        tblVieColumns.setContentProvider(listContentProvider);
        // The observable built from newTableColumns becomes the viewer input and later serves as
        // the observable list for the column interaction and the FK dialog.
        tableColumnsObservable = DataBindingFactory.createList(newTableColumns);
        tblVieColumns.setInput(tableColumnsObservable);

        CellEditor cellEditor = new TextCellEditor(tblVieColumns.getTable());
        IValueProperty cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
        IBeanValueProperty valueProperty = PojoProperties.value("name");
        tblVieColName.setEditingSupport(ObservableValueEditingSupport.create(tblVieColumns, bindingContext,
                cellEditor, cellEditorProperty, valueProperty));

        // The checkbox editors are bound through their "value" bean property, whereas the text
        // editors are bound through the modified text of their control.
        cellEditor = new CheckBoxCellEditorBound(tblVieColumns.getTable());
        cellEditorProperty = BeanProperties.value("value");
        valueProperty = PojoProperties.value("isInPkConstraint");
        tblVieColIsPk.setEditingSupport(ObservableValueEditingSupport.create(tblVieColumns, bindingContext,
                cellEditor, cellEditorProperty, valueProperty));

        cellEditor = new CheckBoxCellEditorBound(tblVieColumns.getTable());
        cellEditorProperty = BeanProperties.value("value");
        valueProperty = PojoProperties.value("isInNotNullConstraint");
        tblVieColIsNotNull.setEditingSupport(ObservableValueEditingSupport.create(tblVieColumns, bindingContext,
                cellEditor, cellEditorProperty, valueProperty));

        cellEditor = new TextCellEditor(tblVieColumns.getTable());
        cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
        valueProperty = PojoProperties.value("comment");
        tblVieColComment.setEditingSupport(ObservableValueEditingSupport.create(tblVieColumns, bindingContext,
                cellEditor, cellEditorProperty, valueProperty));

        return bindingContext;
    }

    /**
     * Used both for the label provider and in isEditingAllowed, so overriding it changes both the
     * display and whether NN can be edited.
     */
    protected DataTypeStringToNotNullEnabled createDataTypeStringToNotNullEnabled() {
        return new DataTypeStringToNotNullEnabled(wizardStructure.getConnector());
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds the column list itself, so adding or removing columns triggers the preview, plus
        // one detail observable over that list for each bean from WDbColumn.getObservableBeans(),
        // so changes to a column's properties trigger it too.
        final List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.add(tableColumnsObservable);
        WDbColumn.getObservableBeans().stream().forEach(b -> codePreviewObservableValues.add(b.observeDetail(tableColumnsObservable)));
        return codePreviewObservableValues;
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return cellEditorValidationStatusProvider;
    }

    @SuppressWarnings("unchecked")
    private NewSchemaBrowserDbStorageWizardStructure<C> getTableWizardStructure() {
        // Unchecked cast; it is only valid once createControl has set wizardStructure.
        return (NewSchemaBrowserDbStorageWizardStructure<C>) wizardStructure;
    }

    /**
     * The update listener follows editor activation on the viewer and uses this page as its
     * validation provider. The status provider gets the binding context as its realm before it is
     * registered, and is then seeded with the current columns.
     */
    private void initializeCellEditing() {
        final CellEditorUpdateListener columnsEditorUpdater = createColumnCellEditor();
        columnsEditorUpdater.setCellViewer(tblVieColumns);
        columnsEditorUpdater.setValidationProvider(this);

        tblVieColumns.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
        cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
        getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);
        cellEditorValidationStatusProvider.refreshUniqueItems((List) newTableColumns);
    }

    /**
     * Column 3 (NN) becomes editable whenever the type read from column 1 allows a not-null
     * setting. In every other case, including a type that does not allow it, the base rule
     * decides.
     */
    protected CellEditorUpdateListener createColumnCellEditor() {
        return new ColumnCellEditor() {
            @Override
            public boolean isEditingAllowed(final IColumnViewerSupport currentItem, final int columnIndex) {
                if (columnIndex == 3) {// not null column, depends on the data type
                    final IConnector connector = wizardStructure.getConnector();
                    final IDataTypeHelper dataTypeHelper = connector.getDataTypeHelper();
                    // Member 1 is the data type text, which is resolved to a type through the
                    // connector's helper.
                    final DbDataType dataType = dataTypeHelper.getType((String) currentItem.getMemberValue(1), true);
                    final DataTypeStringToNotNullEnabled dataTypeStringToNotNullEnabled = createDataTypeStringToNotNullEnabled();
                    if (dataTypeStringToNotNullEnabled.isParameterEnabled(dataType)) {
                        return true;
                    }
                }
                return super.isEditingAllowed(currentItem, columnIndex);
            }
        };
    }

    /**
     * The FK dialog shares the connector, the table being built, the same observable column list
     * and the refresh listener; loadDefaults comes last, once all of these are set.
     */
    private void initializeFkDialogStructure() {
        newFkDialogStructure.setConnector(wizardStructure.getConnector());
        newFkDialogStructure.setCurrentTable((WDbTable) wizardStructure.getNewObject());
        newFkDialogStructure.setObservableDbStorageColumns((IObservableList) tblVieColumns.getInput());
        newFkDialogStructure.setListenerTableColumnsViewerRefresh(listenerTableColumnsViewerRefresh);
        newFkDialogStructure.loadDefaults();
    }

    private void initViewerListeners() {
        listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tblVieColumns);

        // This cast holds only while initDataBindings installs a label provider that extends
        // ObservableMapImageLabelProvider.
        columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider)tblVieColumns.getLabelProvider());
    }

    /**
     * Selection buttons need a non-empty column list and a selection. Edit FK and Remove FK also
     * need the first selected column to be constrained. Example: with an empty selection the first
     * element is null, so isFKSelected is false and all six buttons are disabled. New and New FK
     * are never changed here.
     */
    protected void updateColumnInteractionButtons() {
        final ISelection currentSelection = tblVieColumns.getSelection();
        final boolean isEnabledColumnInteraction = !newTableColumns.isEmpty() && !currentSelection.isEmpty();
        boolean isFKSelected;

        final Object firstSelectedElement = ((IStructuredSelection) currentSelection).getFirstElement();
        isFKSelected = firstSelectedElement == null ? false : ForeignKeyUserInteraction.isColumnConstrained((WDbColumn) firstSelectedElement);
        btDown.setEnabled(isEnabledColumnInteraction);
        btEdit.setEnabled(isEnabledColumnInteraction);
        btEditFk.setEnabled(isEnabledColumnInteraction && isFKSelected);
        btRemove.setEnabled(isEnabledColumnInteraction);
        btRemoveFk.setEnabled(isEnabledColumnInteraction && isFKSelected);
        btUp.setEnabled(isEnabledColumnInteraction);
    }

    @Override
    public void updateControl(final Object sender) {
        // Can be called before createControl; while wizardStructure is null the buttons and viewer
        // do not exist, so it returns at once.
        if (wizardStructure == null) {
            return;
        }

        updateColumnInteractionButtons();
        // Only refreshes when the sender's class is NewDbObjectWizardPage itself or one of its
        // subclasses. Other senders do not trigger a refresh.
        if (NewDbObjectWizardPage.class.isAssignableFrom(sender.getClass())) {
            tblVieColumns.refresh();
        }
    }

    @Override
    public boolean isPageComplete() {
        // Stays false until createControl has set wizardStructure, whatever the superclass
        // reports.
        if (super.isPageComplete() && wizardStructure != null) {
            return true;
        }
        return false;
    }

}
