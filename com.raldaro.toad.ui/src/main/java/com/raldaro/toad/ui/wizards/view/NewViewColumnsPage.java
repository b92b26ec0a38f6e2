/*
 * Abstract wizard page that lets the user choose the columns of a view's SELECT, shown as a table
 * with an in-select check box, aggregation, source object, column name and editable alias, plus
 * DISTINCT and a button column. createControl takes the view being built from the wizard
 * structure, builds the widgets and then runs initDataBindings, initViewerListener,
 * initUserInteraction and initializeCellEditing in that order, since later steps read the label
 * provider and viewer input set up by earlier ones. User actions go through
 * columnsUserInteraction, which changes the view's column list. The shared columnsRefreshListener
 * and validation provider keep the viewer, button states and validation in step with the view.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.RedrawPageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnType;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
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
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class NewViewColumnsPage extends NewDbObjectWizardPage {
    
    /**
     * Texts for the page and its buttons; an ampersand marks the mnemonic letter in SWT labels.
     */
    private static final String REMOVE_COLUMN = "&Remove Column";
    private static final String EDIT_COLUMN = "&Edit Column...";
    private static final String ADD_COLUMN = "Add &Column";
    private static final String DOWN = "&Down";
    private static final String UP = "U&p";
    private static final String SELECT_COLUMNS_FOR_YOUR_SELECT = "Select columns for your SELECT";
    private static final String COLUMNS = "Columns";
    private static final String AGGREGATION = "&Aggregation...";
    private static final String UNSELECT_ALL = "&Unselect All";
    private static final String SELECT_ALL = "&Select All";
    private static final String OBJECT = "Object";
    private static final String COLUMN_ALIAS = "Column Alias";
    private static final String COLUMN = "Column";
    private static final String AGG = "Agg.";

    /**
     * Handles both Up and Down: the direction comes from which button fired, and true means move
     * up.
     */
    private final class CollectionItemMovingListener extends SelectionAdapter {
        
        public void widgetSelected(SelectionEvent e) {
            ISelection columnSelection = tvColumns.getSelection();
            
            // Without a selected row there is nothing to move, so the click is ignored.
            if (!columnSelection.isEmpty()) {
                Object currentElement = ((IStructuredSelection) columnSelection).getFirstElement();
                
                columnsUserInteraction.moveElement(currentElement,  e.widget == btUp);
            }
        }
    }
    
    /**
     * Built during field initialisation by the subclass hook, so it exists before createControl
     * and is shared by the viewer refresh, the refresh listener and the binding context.
     */
    private final SingleColumnValidationStatusProvider cellEditorValidationStatusProvider = createCellEditorValidationStatusProvider();
    /**
     * Anonymous subclass whose only job is to hand the page's shell to the interaction helper as
     * the parent for its dialogs.
     */
    private final NewViewColumnsUserInteraction columnsUserInteraction = new NewViewColumnsUserInteraction() {
        @Override
        protected Shell getParentShell() {
            return NewViewColumnsPage.this.getShell();
        }
    };
    /**
     * Registered on the view in createControl and removed in dispose; initViewerListener gives it
     * the page, viewer and validation provider.
     */
    private final RedrawPageViewerInputChangeListener columnsRefreshListener = new RedrawPageViewerInputChangeListener();
    /**
     * Listens to EraseItem and PaintItem on the table to draw cell images aligned; it gets its
     * label provider in initUserInteraction.
     */
    private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();
    
    private ObservableMapImageLabelProvider columnsLabelProvider;
    
    
    /**
     * Null until createControl runs; most methods below assume it is set.
     */
    private WDbView currentView;
    private TableViewer tvColumns;
    private Button btUp;
    private Button btDown;
    private Table tbColumns;
    private TableViewerColumn tvcInSelect;
    private TableViewerColumn tvcColumnAlias;
    private Button btSelectAll;
    private Button btUnselectAll;
    private Button btAggregation;
    private Button btEditColumn;
    private Button btRemoveColumn;
    private Button btDistinct;
    
    private IObservableList<WQueryColumn> columnsListObservable;
    
    public NewViewColumnsPage(String pageName) {
        super(pageName);
        setTitle(COLUMNS);
        setDescription(SELECT_COLUMNS_FOR_YOUR_SELECT);
    }

    /**
     * Called from a field initialiser, before the subclass constructor body runs, so an
     * implementation cannot rely on the subclass's own instance fields.
     */
    protected abstract SingleColumnValidationStatusProvider createCellEditorValidationStatusProvider();

    @Override
    public void createControl(Composite parent) {

        // Requires the wizard to be a NewDbObjectWizard whose structure and new object are a
        // schema browser structure and a WDbView.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure)((NewDbObjectWizard)getWizard()).getWizardStructure();
        currentView = (WDbView)wizardStructure.getNewObject();
        
        currentView.addColumnsChangeListener(columnsRefreshListener);
        
        Composite containerColumns = new Composite(parent, SWT.NULL);
        setControl(containerColumns);

        containerColumns.setLayout(new GridLayout(2, false));

        Composite composite = new Composite(containerColumns, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        GridLayout glComposite = new GridLayout(1, false);
        glComposite.marginWidth = 0;
        glComposite.marginHeight = 0;
        composite.setLayout(glComposite);

        // Refresh is overridden so that every redraw of the columns also recomputes the
        // unique-name set and validation statuses, then refreshes the condition and order-by
        // column viewers of the other pages. Those viewers are null until their pages create
        // controls, hence the checks. The cast requires the wizard to be a NewViewWizard.
        tvColumns = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION) {

            @Override
            public void refresh() {
                super.refresh();
                cellEditorValidationStatusProvider.refreshUniqueItems(currentView.getColumnsForUniqueCheck().iterator());
                cellEditorValidationStatusProvider.recalculateValidationStatuses(currentView.getColumns().iterator());
                
                final NewViewWizard wizard = (NewViewWizard)getWizard();
                if (wizard.getConditionsPage().getColumnConditions() != null) {
                    wizard.getConditionsPage().getColumnConditions().refresh();
                }
                if (wizard.getOrderByPage().getOrderByColumns() != null) {
                    wizard.getOrderByPage().getOrderByColumns().refresh();
                }
            }            
        };
        
        tbColumns = tvColumns.getTable();
        tbColumns.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        tbColumns.setLinesVisible(true);
        tbColumns.setHeaderVisible(true);
        
        tbColumns.addListener(SWT.EraseItem, columnPainter);
        tbColumns.addListener(SWT.PaintItem, columnPainter);
        // Every row selection change updates the button states and may sync conditions and
        // order-by columns.
        tbColumns.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                updateColumns();
            }
        });
 
        tbColumns.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent e) {
                // Only a left-button double click counts; index 1 is the aggregation column, the
                // second one created below.
                if (e.button == 1 && e.count == 2) {
                    ViewerCell cell = tvColumns.getCell(new Point(e.x, e.y));
                    
                    if (cell != null && cell.getColumnIndex() == 1) {
                        columnsUserInteraction.editAggregation(tvColumns.getSelection(), currentView);
                        // Column widths are recomputed because the aggregation caption may have
                        // changed length.
                        packColumns();
                    }
                }
            }
        });
        
        tbColumns.addKeyListener(new KeyAdapter() {
            // Inverse check if space key was pressed 
            private void inverseSelectedRowCheck(TableViewer viewer) {
                StructuredSelection selection = (StructuredSelection) viewer
                        .getSelection();
                WQueryColumn column = (WQueryColumn) selection
                        .getFirstElement();
                // The selection may be empty, so the first element can be null.
                if (column != null) {
                    column.setIsInSelect(!column.getIsInSelect());
                    tbColumns.redraw();
                    updateColumns();
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Space toggles the in-select flag of the focused row,
                // like clicking its check box.
                if (e.keyCode == SWT.SPACE) {
                    inverseSelectedRowCheck(tvColumns);
                } else 
                    super.keyPressed(e);
            }

        });

        btDistinct = new Button(composite, SWT.CHECK);
        btDistinct.setText("D&ISTINCT");

        // Column creation order fixes the indices 0 to 4, which must match the order of the
        // property names observed in initDataBindings and the index tested in the double-click
        // handler.
        tvcInSelect = new TableViewerColumn(tvColumns, SWT.NONE);
        TableColumn tbcInSelect = tvcInSelect.getColumn();
        tbcInSelect.setWidth(35);
        tbcInSelect.setText("");

        TableViewerColumn tvcAggregation = new TableViewerColumn(tvColumns, SWT.NONE);
        TableColumn tbcAggregation = tvcAggregation.getColumn();
        tbcAggregation.setWidth(80);
        tbcAggregation.setText(AGG);

        TableViewerColumn tvcObject = new TableViewerColumn(tvColumns, SWT.NONE);
        TableColumn tbcObject = tvcObject.getColumn();
        tbcObject.setWidth(180);
        tbcObject.setText(OBJECT);

        TableViewerColumn tvcColumn = new TableViewerColumn(tvColumns, SWT.NONE);
        TableColumn tbcColumn = tvcColumn.getColumn();
        tbcColumn.setWidth(100);
        tbcColumn.setText(COLUMN);

        tvcColumnAlias = new TableViewerColumn(tvColumns, SWT.NONE);
        TableColumn tbcColumnAlias = tvcColumnAlias.getColumn();
        tbcColumnAlias.setWidth(100);
        tbcColumnAlias.setText(COLUMN_ALIAS);

        // Buttons must exist before updateColumnInteractionButtons runs below, as it enables and
        // disables them.
        createButtons(containerColumns);
        
        initDataBindings();
        initViewerListener();
        initUserInteraction();
        initializeCellEditing();
        
        updateColumnInteractionButtons();
        
        // Links the binding context's validation status, including the cell editor provider added
        // in initializeCellEditing, to the page's message and completion.
        WizardPageSupport.create(this, getBindingContext());
    }

    private void createButtons(Composite containerColumns) {
        ButtonsColumnComposite containerColumnsListButtons = new ButtonsColumnComposite(containerColumns); 
        btSelectAll = containerColumnsListButtons.addButton(SELECT_ALL);
        btSelectAll.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    columnsUserInteraction.selectAll(currentView);
                }
            });

        btUnselectAll = containerColumnsListButtons.addButton(UNSELECT_ALL);
        btUnselectAll.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    columnsUserInteraction.unselectAll(currentView);
                }
            });

        containerColumnsListButtons.addSpace();

        btUp = containerColumnsListButtons.addButton(UP);
        btUp.addSelectionListener(new CollectionItemMovingListener());

        btDown = containerColumnsListButtons.addButton(DOWN);
        btDown.addSelectionListener(new CollectionItemMovingListener());

        containerColumnsListButtons.addSpace();

        btAggregation = containerColumnsListButtons.addButton(AGGREGATION);
        btAggregation.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    columnsUserInteraction.editAggregation(tvColumns.getSelection(), currentView);
                    packColumns();
                }
            });

        containerColumnsListButtons.addSpace();
        
        Button btAddColumn = containerColumnsListButtons.addButton(ADD_COLUMN);
        btAddColumn.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // A null result means nothing was added. Otherwise the last row is selected,
                    // which assumes the new column was appended, and its in-select flag is
                    // flipped.
                    if (columnsUserInteraction.addColumn(tvColumns.getSelection(), currentView) != null) {
                        tbColumns.setSelection(tbColumns.getItemCount() - 1);
                        WQueryColumn column = (WQueryColumn) ((StructuredSelection)tvColumns.getSelection()).getFirstElement();
                        if (column != null) {
                            column.setIsInSelect(!column.getIsInSelect());
                            tbColumns.redraw();
                        }
                        updateColumns();
                        packColumns();
                    }
                }
            });
        
        btEditColumn = containerColumnsListButtons.addButton(EDIT_COLUMN);
        btEditColumn.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    columnsUserInteraction.editColumn(tvColumns.getSelection(), currentView);
                    packColumns();
                }
            });


        btRemoveColumn = containerColumnsListButtons.addButton(REMOVE_COLUMN);
        btRemoveColumn.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The old index is kept so that the selection can stay at the same position.
                    // For example, removing row 4 of 5 leaves 4 rows and selects min(4, 3) = 3.
                    int lastIndex = tbColumns.getSelectionIndex();
                    
                    columnsUserInteraction.removeColumns(tvColumns.getSelection(), currentView);
                    
                    if (tbColumns.getItemCount() > 0) {
                        tbColumns.select(Math.min(lastIndex, tbColumns.getItemCount() - 1));
                    }
                    updateColumnInteractionButtons();
                    packColumns();
                }
            });
    }

    /**
     * Packing resizes each column to its content and replaces the initial widths set in
     * createControl.
     */
    private void packColumns() {
        for (TableColumn column : tbColumns.getColumns()) {
            column.pack();
        }
    }
    
    @Override
    public void dispose() {
        // Undoes the registration made in createControl, so the view no longer calls back into
        // this disposed page.
        currentView.removeColumnsChangeListener(columnsRefreshListener);
        super.dispose();
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return cellEditorValidationStatusProvider;
    }

    /**
     * Counts the columns flagged for the SELECT; the Select All and Unselect All buttons are
     * enabled from this count.
     */
    private int getSelectedCount() {
        int result = 0;
        for (WQueryColumn column : currentView.getColumns()) {
            if (column.getIsInSelect()) {
                result++;
            }
        }
        return result;
    }

    protected DataBindingContext initDataBindings() {

        final DataBindingContext bindingContext = getBindingContext();
        
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // The five observed properties feed the table columns by index, in-select through alias.
        // aggregation.caption is a nested path through the column's aggregation.
        IObservableMap[] observeMaps = PojoObservables.observeMaps(
                     listContentProvider.getKnownElements(), WQueryColumn.class, new String[]{
                            "isInSelect", "aggregation.caption", "selectableAliasedDboCaption", "name", "alias" });

        columnsLabelProvider = new ObservableMapCheckBoxLabelProvider(observeMaps);

        tvColumns.setLabelProvider(columnsLabelProvider);
        tvColumns.setContentProvider(listContentProvider);

        // The observable list wraps the view's own column list and becomes the viewer input;
        // initUserInteraction later hands this same input to the interaction helper.
        columnsListObservable = DataBindingFactory.createList(currentView.getColumns());
        tvColumns.setInput(columnsListObservable);

        CellEditor cellEditor;
        IValueProperty<?, ?> cellEditorProperty;
        IBeanValueProperty valueProperty;
        
        cellEditor = new TextCellEditor(tvColumns.getTable());
        cellEditorProperty = CellEditorProperties.control().value((IValueProperty)WidgetProperties.text(SWT.Modify));
        valueProperty = PojoProperties.value("alias");
        // Only the alias column is edited as text; the editing support binds the text editor's
        // Modify value to the column's alias in the page's binding context.
        tvcColumnAlias.setEditingSupport(QueryColumnEditingSupport.create(tvColumns, bindingContext, cellEditor, cellEditorProperty, (IValueProperty)valueProperty));

        IObservableValue<?> observeSelectionBtnDistinctObserveWidget = (IObservableValue<?>)WidgetProperties.selection().observe(btDistinct);
        IObservableValue<?> isDistinctCurrentViewObserveValue = PojoProperties.value("isDistinct").observe(currentView);
        
        // Passing null strategies gives the default two-way binding between the DISTINCT check box
        // and the view's isDistinct flag.
        getBindingContext().bindValue(observeSelectionBtnDistinctObserveWidget, isDistinctCurrentViewObserveValue, null, null);

        cellEditor = new CheckBoxCellEditorBound(tvColumns.getTable());
        cellEditorProperty = (IValueProperty<?, ?>)BeanProperties.value ("value");
        valueProperty = PojoProperties.value("isInSelect");
        // The in-select check box column is edited through the check box editor's value property
        // bound to isInSelect.
        tvcInSelect.setEditingSupport(ObservableValueEditingSupport.create(tvColumns, bindingContext, cellEditor, (IValueProperty)cellEditorProperty, (IValueProperty)valueProperty));

        return bindingContext;
    }
    
    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        
        // The code preview is told about the list itself and about four properties of every
        // element, so adding, moving or removing a column, or changing its flag, aggregation, name
        // or alias, updates the preview. It needs initDataBindings to have run first.
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[]{
                columnsListObservable,
                BeanProperties.value("isInSelect").observeDetail(columnsListObservable), 
                BeanProperties.value("aggregation").observeDetail(columnsListObservable), 
                BeanProperties.value("name").observeDetail(columnsListObservable), 
                BeanProperties.value("alias").observeDetail(columnsListObservable)
                }));
        
        return codePreviewObservableValues;
    }

    private void initializeCellEditing() {
        CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
        columnsEditorUpdater.setCellViewer(tvColumns);
        columnsEditorUpdater.setValidationProvider(this);
        
        // The listener reacts when a cell editor is activated, using this page as its validation
        // provider.
        tvColumns.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);

        // The provider needs the binding context's realm before it is added to that context; once
        // added, its statuses take part in page validation.
        cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
        getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);

        // The first unique-name set is built from the in-select columns; later refreshes build it
        // from getColumnsForUniqueCheck.
        cellEditorValidationStatusProvider.refreshUniqueItems(currentView.getInSelectColumns().iterator());

    }
    
    private void initUserInteraction() {
        columnsUserInteraction.setViewInputChangeListener(columnsRefreshListener);
        // Moves, adds and removals then act on the same observable list that drives the viewer.
        columnsUserInteraction.setObservableList((IObservableList)tvColumns.getInput());
        
        // columnsLabelProvider is only set in initDataBindings, so this must run after it.
        columnPainter.setImageLabelProvider(columnsLabelProvider);
    }

    
    private void initViewerListener() {
        columnsRefreshListener.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
        columnsRefreshListener.setPage(this);
        columnsRefreshListener.setPageViewer(tvColumns);
    }

    @Override
    public boolean isPageComplete() {
        // wizardStructure is null before createControl. The page also needs at least one data
        // storage and at least one column marked for the SELECT.
        if (super.isPageComplete() 
                && wizardStructure != null 
                && !currentView.getDbStorages().isEmpty() 
                && currentView.isColumnAnySelected()) {
            return true;
        }
        return false;
    }
    
    private void updateColumnInteractionButtons() {
        ISelection currentSelection = tvColumns.getSelection();
        boolean isNotEmptySelection = !currentSelection.isEmpty();
        
        // On an empty selection the first element is null, but every use of column below comes
        // after an isNotEmptySelection check, so it is not dereferenced.
        WQueryColumn column = (WQueryColumn) ((StructuredSelection)currentSelection).getFirstElement();
        
        // Down is disabled on the last row and Up on the first. For example, with 3 columns and
        // row 2 selected, 2 < 2 is false.
        btDown.setEnabled(isNotEmptySelection && currentView.getColumns().indexOf(column) < (currentView.getColumns().size() - 1));
        btUp.setEnabled(isNotEmptySelection && currentView.getColumns().indexOf(column) != 0);

        // Aggregation applies only to plain columns, while Edit and Remove apply only to
        // star-of-storage and expression columns, so a selected row enables one group or the
        // other, never both.
        btAggregation.setEnabled(isNotEmptySelection && !column.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE) && !column.getColumnType().equals(QueryColumnType.EXPRESSION_COLUMN));
        btEditColumn.setEnabled(isNotEmptySelection && (column.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE) || column.getColumnType().equals(QueryColumnType.EXPRESSION_COLUMN)));
        btRemoveColumn.setEnabled(isNotEmptySelection && (column.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE) || column.getColumnType().equals(QueryColumnType.EXPRESSION_COLUMN)));
        
        int selectedCount = getSelectedCount();
        // Select All stays enabled while any column is unselected, and Unselect All while any is
        // selected.
        btSelectAll.setEnabled(selectedCount < currentView.getColumns().size());
        btUnselectAll.setEnabled(selectedCount > 0);
        
        // Wizard buttons are refreshed only once the container is showing a page, which also
        // covers calls made during createControl.
        if (getWizard().getContainer().getCurrentPage() != null) {
            getWizard().getContainer().updateButtons();
        }
    }    

    @Override
    public void updateControl(final Object sender) {
        updateColumnInteractionButtons();
    }

    @Override
    public void setVisible(final boolean visible) {
        // Visibility is read before super.setVisible changes it, so the work below runs only on
        // the hidden-to-shown transition.
        final boolean wasVisible = getControl().isVisible(); 
        super.setVisible(visible);
        if (visible && !wasVisible) {
            initializeColumnsSelection((IObservableList)tvColumns.getInput());
            
            // On showing, the first row is selected when nothing is, the table gets focus and the
            // widths are packed. The refresh then reruns validation and refreshes the other pages'
            // viewers through the overridden refresh.
            if (tbColumns.getItemCount() > 0) {
                if (tbColumns.getSelectionCount() == 0) {
                    tbColumns.select(0);
                    updateColumnInteractionButtons();
                }
                tbColumns.setFocus();
                packColumns();
                tvColumns.refresh();
            } else if (tbColumns.getItemCount() == 0) {
                // With no rows there is nothing to focus in the table, so focus goes to Select
                // All.
                btSelectAll.setFocus();
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void initializeColumnsSelection(IObservableList selfList){
        if (!selfList.isEmpty()) {
            // Writes the first element back into its own slot, leaving the contents unchanged
            // while the observable list notifies its listeners of a change.
            selfList.set(0, selfList.get(0));
        }
    }
    
    private void updateColumns() {
        updateColumnInteractionButtons();
        
        boolean modified = false;
        
        IStructuredSelection structuredSelection = (IStructuredSelection)tvColumns.getSelection();
        // Conditions and order-by columns are synced only when exactly one row is selected.
        if (!structuredSelection.isEmpty() && structuredSelection.size() == 1) {
            if (currentView.updateConditionOrderByColumns()) {
                modified = true;
            }
        }
        
        // Setting the same input again makes the viewer reload every row, and columnsChanged
        // notifies the view's column listeners, including columnsRefreshListener.
        if (modified) {
            tvColumns.setInput(tvColumns.getInput());
            currentView.columnsChanged();
        }
    }
}
