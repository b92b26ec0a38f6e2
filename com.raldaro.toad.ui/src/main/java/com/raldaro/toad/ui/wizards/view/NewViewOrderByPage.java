/*
 * Lets the user choose how the new view's SELECT is ordered: either a standard list of query
 * columns, each with a sort check box and an ascending check box and reorderable with Up and Down
 * buttons, or a free user-defined expression. createControl pulls the WDbView and its QueryOrderBy
 * from the wizard structure, builds the widgets and then calls the init methods in a fixed order,
 * because initUserInteraction reads the viewer input and label provider that initDataBindings
 * creates. Radio selections, the expression text and the check boxes write straight into the model
 * objects. One refresh listener is registered on the view's column changes in createControl,
 * removed in dispose, and also handed to the move helper.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxMapEditingSupport;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.model.databinding.observable.RedrawPageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.view.QueryOrderBy;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.util.CollectionUtil;

import java.sql.Types;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Wizard page for choosing the Order By columns of a new view.
 */
public class NewViewOrderByPage extends NewDbObjectWizardPage {
    /**
     * Widget captions; in SWT button text the ampersand marks the following character as the
     * keyboard mnemonic.
     */
    private static final String UP = "&Up"; //$NON-NLS-1$
    private static final String ORDER_BY = "Order By"; //$NON-NLS-1$
    private static final String SELECT_ORDER_BY_COLUMNS_FOR_YOUR_SELECT = "Select Order By columns for your SELECT"; //$NON-NLS-1$
    private static final String COLUMN = "Column"; //$NON-NLS-1$
    private static final String AGG = "Agg."; //$NON-NLS-1$
    private static final String STANDARD = "&Standard"; //$NON-NLS-1$
    private static final String USER_DEFINED = "Us&er Defined"; //$NON-NLS-1$
    private static final String COLUMN_ALIAS = "Column Alias"; //$NON-NLS-1$
    private static final String ASC = "Asc"; //$NON-NLS-1$
    private static final String OBJECT = "Object"; //$NON-NLS-1$
    private static final String DOWN = "&Down"; //$NON-NLS-1$

    private Button btUp;
    private Button btDown;
    private Button btStandard;
    private Button btUserDefined;
    private StyledText stUserDefinedExpression;
    /**
     * Kept as fields so initDataBindings can attach check box editing support to these two columns
     * after createControl has built them.
     */
    private TableViewerColumn tvcIsSorting;
    private TableViewerColumn tvcIsAscending;
    /**
     * The view's order-by model, fetched once in createControl; the radio and expression bindings
     * observe this instance.
     */
    private QueryOrderBy currentOrderBy;

    /**
     * Check box editing support that redraws the viewer after a value is saved.
     */
    private class CheckBoxAutoRefreshMapEditingSupport extends CheckBoxMapEditingSupport {

        /**
         * attributeIndex picks the observed map this support edits; this page passes 0 for
         * isSorted and 5 for isAscending.
         */
        public CheckBoxAutoRefreshMapEditingSupport(ColumnViewer viewer, IObservableMap[] attributeMaps, int attributeIndex) {
            super(viewer, attributeMaps, attributeIndex);
        }

        @Override
        protected void saveCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
            // Redrawing after the save makes the Asc check box, which is hidden while isSorted is
            // false, appear or disappear at once.
            super.saveCellEditorValue(cellEditor, cell);
            // refresh viewer
            this.getViewer().getControl().redraw();
        }
    }

    /**
     * Listener to Order By Columns related buttons.
     * 
     */
    private final class CollectionItemMovingListener extends SelectionAdapter {

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
         * .swt.events.SelectionEvent)
         */
        @Override
        public void widgetSelected(SelectionEvent e) {
            // Up and Down share this listener class; only the first selected element is moved.
            ISelection columnSelection = tvOrderByColumns.getSelection();
            // dispatch button and move WQueryColumn elements
            if (!columnSelection.isEmpty()) {
                Object currentElement = ((IStructuredSelection) columnSelection).getFirstElement();
                // The direction flag is true only when the event came from btUp, so any other
                // button moves the element down.
                orderByUserInteraction.moveElement(currentElement, e.widget == btUp);
                // Refresh so the row order shown matches the reordered list.
                tvOrderByColumns.refresh();
            }
        }
    };

    /**
     * Moves elements inside the viewer's observable list; it receives that list and the refresh
     * listener in initUserInteraction.
     */
    private final NewViewOrderByUserInteraction orderByUserInteraction = new NewViewOrderByUserInteraction();
    /**
     * Shared refresh listener: registered on the view in createControl, given the page and viewer
     * in initViewerListener, and passed to the move helper.
     */
    private final RedrawPageViewerInputChangeListener orderByColumnsRefreshListener = new RedrawPageViewerInputChangeListener();
    /**
     * Draws the check box images aligned inside their cells on MeasureItem and PaintItem; it gets
     * its label provider in initUserInteraction.
     */
    private final CellAlignedImagePainter orderByColumnPainter = new CellAlignedImagePainter();
    private WDbView currentView;
    private ObservableMapImageLabelProvider orderByColumnLabelProvider;
    private Table tbOrderByColumns;
    private TableViewer tvOrderByColumns;

    /**
     * Hides rows that cannot be ordered by: BLOB and CLOB columns, and any row with no underlying
     * column. Filtering changes only what is shown, not the model list.
     */
    private final ViewerFilter dataTypeFilter = new ViewerFilter() {

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers
         * .Viewer, java.lang.Object, java.lang.Object)
         */
        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            ISqlColumn column = ((WQueryColumn) element).getColumn();
            // A null column makes the row hidden; a VARCHAR column returns true and is shown,
            // while a CLOB column falls through to false.
            if (column != null) {
                int javaSqlTypesCode = column.getDbDataType().getJavaSqlTypesCode();
                if (!((javaSqlTypesCode == Types.BLOB) || (javaSqlTypesCode == Types.CLOB))) {
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * Observable wrapper around the view's order-by column list, created in initDataBindings; it
     * serves as the viewer input and as a code preview source.
     */
    private IObservableList<WQueryColumn> columnsObservableList;

    /**
     * Create the wizard.
     */
    public NewViewOrderByPage(String pageName) {
        // Title and description come from the constants above.
        super(pageName);
        setTitle(ORDER_BY);
        setDescription(SELECT_ORDER_BY_COLUMNS_FOR_YOUR_SELECT);
    }

    /**
     * Create contents of the wizard.
     */
    @Override
    public void createControl(Composite parent) {

        // The casts require the wizard to be a NewDbObjectWizard whose structure is a
        // NewSchemaBrowserDbObjectWizardStructure holding a WDbView; anything else throws
        // ClassCastException here.
        this.wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
        this.currentView = (WDbView) this.wizardStructure.getNewObject();
        // Registered before any widget exists; dispose removes the same listener instance.
        this.currentView.addColumnsChangeListener(this.orderByColumnsRefreshListener);
        this.currentOrderBy = ((WDbView) this.wizardStructure.getNewObject()).getOrderBy();

        Composite containerMain = new Composite(parent, SWT.NONE);

        setControl(containerMain);
        containerMain.setLayout(new GridLayout(1, false));

        this.btStandard = new Button(containerMain, SWT.RADIO);
        this.btStandard.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        this.btStandard.setText(STANDARD);

        Composite columnsComposite = new Composite(containerMain, SWT.NONE);
        GridData gd_columnsComposite = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        // A height hint of 180 pixels keeps the table area from collapsing.
        gd_columnsComposite.heightHint = 180;
        columnsComposite.setLayoutData(gd_columnsComposite);
        // Two grid columns: the table on the left, the Up/Down buttons on the right.
        GridLayout gl_columnsComposite = new GridLayout(2, false);
        gl_columnsComposite.marginWidth = 0;
        gl_columnsComposite.marginHeight = 0;
        columnsComposite.setLayout(gl_columnsComposite);

        Composite tableContainer = new Composite(columnsComposite, SWT.NONE);
        tableContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // With TableColumnLayout the column widths come from the ColumnPixelData given to each
        // column below.
        TableColumnLayout tclContainerColumns = new TableColumnLayout();
        tableContainer.setLayout(tclContainerColumns);
        tvOrderByColumns = new TableViewer(tableContainer, SWT.FULL_SELECTION | SWT.BORDER);
        tbOrderByColumns = tvOrderByColumns.getTable();
        tbOrderByColumns.setHeaderVisible(true);
        tbOrderByColumns.setLinesVisible(true);
        tbOrderByColumns.addListener(SWT.MeasureItem, orderByColumnPainter);
        tbOrderByColumns.addListener(SWT.PaintItem, orderByColumnPainter);
        // Applies the BLOB/CLOB filter defined above.
        tvOrderByColumns.addFilter(dataTypeFilter);

        // Any selection change recomputes which of Up and Down may be used.
        tbOrderByColumns.addSelectionListener(new SelectionAdapter() {

            /*
             * (non-Javadoc)
             * 
             * @see
             * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
             * .swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                updateColumnInteractionButtons();
            }

        });

        tbOrderByColumns.addKeyListener(new KeyAdapter() {

            /*
             * (non-Javadoc)
             * 
             * @see
             * org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.
             * events.KeyEvent)
             */
            @Override
            public void keyPressed(KeyEvent e) {
                // handling checkbox selection
                if ((e.keyCode == SWT.SPACE) && ((e.stateMask & SWT.SHIFT) == SWT.SHIFT)) {
                    // inverse isAscending field of selected item
                    inverseSelectedSecondRowCheck(tvOrderByColumns);
                } else {
                    // Plain Space toggles isSorted. The Shift check has to come first because a
                    // Shift+Space event also carries keyCode SPACE.
                    if (e.keyCode == SWT.SPACE) {
                        // inverse isSorting field of selected item
                        inverseSelectedRowCheck(tvOrderByColumns);
                    } else {
                        // Keys other than Space keep the default adapter behavior.
                        super.keyPressed(e);
                    }
                }

            }

            /**
             * Inverse "ascending" checkbox of selected record.
             * 
             * @param viewer
             *            current viewer with selected item
             */
            private void inverseSelectedSecondRowCheck(TableViewer viewer) {
                // On an empty selection the first element is null and nothing changes.
                StructuredSelection selection = (StructuredSelection) viewer.getSelection();
                WQueryColumn column = (WQueryColumn) selection.getFirstElement();
                if (column != null) {
                    // Toggles the model flag directly, even while the Asc box is hidden; the
                    // redraw repaints the check images.
                    column.setIsAscending(!column.getIsAscending());
                    // refresh viewer
                    tbOrderByColumns.redraw();
                }
            }

            /**
             * Inverse "sorting" checkbox of selected record.
             * 
             * @param viewer
             *            current viewer with selected item
             */
            private void inverseSelectedRowCheck(TableViewer viewer) {
                StructuredSelection selection = (StructuredSelection) viewer.getSelection();
                WQueryColumn column = (WQueryColumn) selection.getFirstElement();
                if (column != null) {
                    // Clearing isSorted also hides that row's Asc box on the following redraw,
                    // through the label provider's rule.
                    column.setIsSorted(!column.getIsSorted());
                    // refresh viewer
                    tbOrderByColumns.redraw();
                }

            }
        });

        // Column 0, the isSorted check box. The column order here must match the property array in
        // initDataBindings: 0 isSorted, 1 aggregation caption, 2 object caption, 3 name, 4 alias,
        // 5 isAscending.
        tvcIsSorting = new TableViewerColumn(tvOrderByColumns, SWT.NONE);
        TableColumn tbcIsSorting = tvcIsSorting.getColumn();
        tbcIsSorting.setWidth(100);
        tbcIsSorting.setText(""); //$NON-NLS-1$
        tbcIsSorting.setResizable(false);
        // A fixed 35-pixel column that the user cannot resize.
        tclContainerColumns.setColumnData(tbcIsSorting, new ColumnPixelData(35, false, true));

        // Column 1, the aggregation caption; 80 pixels wide and resizable.
        TableViewerColumn tvcAggregation = new TableViewerColumn(tvOrderByColumns, SWT.NONE);
        TableColumn tbcAggregation = tvcAggregation.getColumn();
        tclContainerColumns.setColumnData(tbcAggregation, new ColumnPixelData(80, true, true));
        tbcAggregation.setText(AGG);

        TableViewerColumn tvcObject = new TableViewerColumn(tvOrderByColumns, SWT.NONE);
        TableColumn tbcObject = tvcObject.getColumn();
        tclContainerColumns.setColumnData(tbcObject, new ColumnPixelData(150, true, true));
        tbcObject.setText(OBJECT);

        TableViewerColumn tvcColumn = new TableViewerColumn(tvOrderByColumns, SWT.NONE);
        TableColumn tbcColumn = tvcColumn.getColumn();
        tclContainerColumns.setColumnData(tbcColumn, new ColumnPixelData(100, true, true));
        tbcColumn.setText(COLUMN);

        TableViewerColumn tvcColumnAlias = new TableViewerColumn(tvOrderByColumns, SWT.NONE);
        TableColumn tbcColumnAlias = tvcColumnAlias.getColumn();
        tclContainerColumns.setColumnData(tbcColumnAlias, new ColumnPixelData(100, true, true));
        tbcColumnAlias.setText(COLUMN_ALIAS);

        // Column 5, the isAscending check box, sized like column 0.
        this.tvcIsAscending = new TableViewerColumn(tvOrderByColumns, SWT.NONE);
        TableColumn tbcIsAscending = tvcIsAscending.getColumn();
        tbcIsAscending.setText(ASC);
        tbcIsAscending.setResizable(false);
        tclContainerColumns.setColumnData(tbcIsAscending, new ColumnPixelData(35, false, true));

        // Builds the button column beside the table; both buttons get their own instance of the
        // moving listener, and both behave the same way.
        ButtonsColumnComposite buttonsComposite = new ButtonsColumnComposite(columnsComposite);
        this.btUp = buttonsComposite.addButton(UP);
        btUp.setText(UP);
        this.btUp.addSelectionListener(new CollectionItemMovingListener());

        this.btDown = buttonsComposite.addButton(DOWN);
        btDown.setText(DOWN);
        this.btDown.addSelectionListener(new CollectionItemMovingListener());

        this.btUserDefined = new Button(containerMain, SWT.RADIO);
        this.btUserDefined.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        this.btUserDefined.setText(USER_DEFINED);

        // Expression editor for the user-defined order; its enabled state is bound to the User
        // Defined radio.
        this.stUserDefinedExpression = new StyledText(containerMain, SWT.BORDER);
        GridData gd_stUserDefinedExpression = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gd_stUserDefinedExpression.heightHint = 50;
        stUserDefinedExpression.setLayoutData(gd_stUserDefinedExpression);

        // Order matters: bindings create the viewer input and label provider, updateRadios syncs
        // radios with the model, initViewerListener gives the refresh listener its page and
        // viewer, and initUserInteraction hands over the input list. The final call sets the
        // initial button state.
        initDataBindings();
        updateRadios();
        initViewerListener();
        initUserInteraction();
        updateColumnInteractionButtons();

    }

    public void dispose() {
        // Unregisters the listener added in createControl, so the view model stops notifying a
        // disposed page.
        this.currentView.removeColumnsChangeListener(this.orderByColumnsRefreshListener);
        super.dispose();
    }

    /**
     * Exposes the order-by viewer to other code.
     */
    public TableViewer getOrderByColumns() {
        return this.tvOrderByColumns;
    }

    /**
     * Binding context.
     * 
     * @return the page binding context
     */
    protected DataBindingContext initDataBindings() {
        // Every binding below goes into this inherited context; the repeated getBindingContext
        // calls return the context used here.
        DataBindingContext bindingContext = getBindingContext();
        //
        IObservableValue observeSelectionBtStandardObserveWidget = WidgetProperties.selection().observe(this.btStandard);
        // A two-way binding between the Standard radio and the order-by's isStandardOrderBy
        // property.
        IObservableValue<?> isStandardOrderByCurrentOrderByObserveValue = PojoProperties.value("isStandardOrderBy").observe(this.currentOrderBy); //$NON-NLS-1$
        getBindingContext().bindValue(observeSelectionBtStandardObserveWidget, isStandardOrderByCurrentOrderByObserveValue, null, null);
        //
        IObservableValue observeSelectionBtUserDefinedObserveWidget = WidgetProperties.selection().observe(this.btUserDefined);
        IObservableValue<?> isUserDefinedOrderByCurrentOrderByObserveValue = PojoProperties.value("isUserDefinedOrderBy").observe(this.currentOrderBy); //$NON-NLS-1$
        getBindingContext().bindValue(observeSelectionBtUserDefinedObserveWidget, isUserDefinedOrderByCurrentOrderByObserveValue, null, null);

        IObservableValue observeTextStUserDefinedExpressionObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                this.stUserDefinedExpression);
        IObservableValue<?> userDefinedOrderByExpressionCurrentOrderByObserveValue = PojoProperties.value("userDefinedOrderByExpression").observe(
                this.currentOrderBy);
        // Observing text on SWT.Modify writes every edit straight into
        // userDefinedOrderByExpression.
        getBindingContext().bindValue(observeTextStUserDefinedExpressionObserveWidget, userDefinedOrderByExpressionCurrentOrderByObserveValue, null, null);
        //
        IObservableValue observeSelectionBtUserDefinedObserveWidget1 = WidgetProperties.selection().observe(this.btUserDefined);
        IObservableValue<?> enabledStUserDefinedExpressionObserveValue = PojoProperties.value("enabled").observe(this.stUserDefinedExpression); //$NON-NLS-1$
        // The expression editor is enabled only while User Defined is selected.
        getBindingContext().bindValue(observeSelectionBtUserDefinedObserveWidget1, enabledStUserDefinedExpressionObserveValue, null, null);

        IObservableValue observeSelectionBtStandartObserveWidget1 = WidgetProperties.selection().observe(this.btStandard);
        IObservableValue<?> enabledStandartDefinedExpressionObserveValue = PojoProperties.value("enabled").observe(this.tbOrderByColumns); //$NON-NLS-1$
        // The column table is enabled only while Standard is selected.
        getBindingContext().bindValue(observeSelectionBtStandartObserveWidget1, enabledStandartDefinedExpressionObserveValue, null, null);
        // TableViewer
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // One map per table column, keyed by the content provider's known elements. The array
        // index is the column index, and "aggregation.caption" reads a nested property.
        IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(), WQueryColumn.class, new String[] { "isSorted", //$NON-NLS-1$
                "aggregation.caption", "selectableAliasedDboCaption", "name", "alias", "isAscending" }); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        orderByColumnLabelProvider = new ObservableMapCheckBoxLabelProvider(observeMaps) {

            /**
             * Hides the isAscending check box while the isSorted field of the row is not set.
             */
            @Override
            protected Image getCellValueImage(Object element, int columnIndex) {

                // Example: in column 5, a row whose isSorted (map 0) is false gets no image, so
                // its Asc box is blank; when isSorted is true the superclass image is used.
                boolean isAscOrderCheckboxHidden = (columnIndex == 5) && (Boolean) (columnValueMaps[0].get(element)) == false;

                return (isAscOrderCheckboxHidden) ? null : super.getCellValueImage(element, columnIndex);

            }
        };

        this.tvOrderByColumns.setLabelProvider(orderByColumnLabelProvider);
        this.tvOrderByColumns.setContentProvider(listContentProvider);
        // The viewer shows the view's order-by columns through this observable list.
        columnsObservableList = DataBindingFactory.createList(currentView.getOrderByColumns());
        this.tvOrderByColumns.setInput(columnsObservableList);
        // The indexes 0 and 5 select the isSorted and isAscending maps built above, so these two
        // columns become editable check boxes.
        this.tvcIsSorting.setEditingSupport(new CheckBoxAutoRefreshMapEditingSupport(this.tvOrderByColumns, observeMaps, 0));
        this.tvcIsAscending.setEditingSupport(new CheckBoxAutoRefreshMapEditingSupport(this.tvOrderByColumns, observeMaps, 5));

        return bindingContext;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.raldaro.toad.ui.wizards.NewDbObjectWizardPage#getCodePreviewObservableValues
     * ()
     */
    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds the column list and the per-element isSorted and isAscending values, so the code
        // preview follows reorders and check box changes. It relies on createControl having run,
        // since columnsObservableList is assigned in initDataBindings.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[] { columnsObservableList,
                BeanProperties.value("isSorted").observeDetail(columnsObservableList), BeanProperties.value("isAscending").observeDetail( //$NON-NLS-1$ //$NON-NLS-2$
                        columnsObservableList) }));
        return codePreviewObservableValues;
    }

    /**
     * Initialize user interaction and related constants.
     */
    private void initUserInteraction() {
        // Moves go through the same refresh listener, so the page redraws after each reorder.
        this.orderByUserInteraction.setViewInputChangeListener(this.orderByColumnsRefreshListener);
        // The input is the observable list set in initDataBindings, so this must run after that
        // method.
        this.orderByUserInteraction.setObservableList((IObservableList) this.tvOrderByColumns.getInput());
        // set image provider for image aligment
        this.orderByColumnPainter.setImageLabelProvider(this.orderByColumnLabelProvider);
    }

    /**
     * Initialize viewer listener.
     */
    private void initViewerListener() {
        // init redraw input change listener
        this.orderByColumnsRefreshListener.setPage(this);
        // After this the listener knows which page and viewer to redraw when the view's columns
        // change.
        this.orderByColumnsRefreshListener.setPageViewer(this.tvOrderByColumns);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.raldaro.toad.ui.wizards.NewDbObjectWizardPage#isPageComplete()
     */
    @Override
    public boolean isPageComplete() {
        // True once createControl has set wizardStructure; neither the selected columns nor the
        // expression is checked.
        if (this.wizardStructure != null) {
            return true;
        }
        return false;
    }

    /**
     * Update buttons depending on selected column.
     */
    private void updateColumnInteractionButtons() {
        // If there is no selection, an empty selection is returned
        ISelection currentSelection = tvOrderByColumns.getSelection();
        // An empty selection disables both buttons, even though indexOf(null) yields -1.
        boolean isNotEmptySelection = !currentSelection.isEmpty();
        WQueryColumn column = (WQueryColumn) ((StructuredSelection) currentSelection).getFirstElement();
        // Indexes refer to the full model list, hidden BLOB/CLOB rows included. With three
        // columns, index 0 enables only Down, index 1 enables both, and index 2 enables only Up.
        btDown.setEnabled(isNotEmptySelection && (this.currentView.getOrderByColumns().indexOf(column)) < (this.currentView.getOrderByColumns().size() - 1));
        btUp.setEnabled(isNotEmptySelection && this.currentView.getOrderByColumns().indexOf(column) >= 1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.raldaro.toad.ui.wizards.NewDbObjectWizardPage#updateControl(java
     * .lang.Object)
     */
    @Override
    public void updateControl(Object sender) {
        // Page updates from the wizard only recompute the Up/Down state here.
        updateColumnInteractionButtons();
    }

    /**
     * Update isStandardOrderBy and isUserDefined flags and select corresponding radios.
     */
    private void updateRadios() {
        // Pushes model values into the widgets, sets the radios explicitly from the model flags,
        // then writes the widget state back so radios and model agree.
        getBindingContext().updateTargets();
        this.btStandard.setSelection(currentOrderBy.getIsStandardOrderBy());
        this.btUserDefined.setSelection(currentOrderBy.getIsUserDefinedOrderBy());
        getBindingContext().updateModels();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.raldaro.toad.ui.wizards.NewDbObjectWizardPage#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible) {
        // Visibility is read before super.setVisible changes it, so the block below runs only when
        // a hidden page is shown.
        boolean wasVisible = this.getControl().isVisible();
        super.setVisible(visible);
        if (visible && !wasVisible) {
            // Fires a change on the input list so its listeners react to the columns built on
            // earlier pages.
            initializeColumnsSelection((IObservableList) this.tvOrderByColumns.getInput());
            if (this.tbOrderByColumns.getItemCount() > 0) {

                // The first row is selected only when there is no selection, so a previous choice
                // survives. A programmatic select does not raise a selection event, so the buttons
                // are updated here by hand.
                if (this.tbOrderByColumns.getSelectionCount() == 0) {
                    this.tbOrderByColumns.select(0);
                    updateColumnInteractionButtons();
                }
                this.tbOrderByColumns.setFocus();

                for (TableColumn column : this.tbOrderByColumns.getColumns()) {
                    // Fits each column to its current content.
                    column.pack();
                }
            } else {
                // With no rows, focus goes to the Up button instead.
                if (this.tbOrderByColumns.getItemCount() == 0) {
                    this.btUp.setFocus();
                }

            }
            // Refresh so the shown rows match the list after the change event.
            tvOrderByColumns.refresh();
        }

    }

    /**
     * Initialize Order By column selection.
     * 
     * @param selfList
     *            Order By column list
     */
    private void initializeColumnsSelection(IObservableList selfList) {
        // An empty list is left alone; otherwise the first element is set back to itself, which
        // fires a change event without altering the contents.
        if (!selfList.isEmpty()) {
            Object columnToSelect = selfList.get(0);
            // re-setting the first element fires a list change event
            selfList.set(0, columnToSelect);
        }

    }
}
