/*
 * Shows the rows of an IDataModelViewerInput in a grid of cells and keeps the grid in step with
 * the data models it listens to. setInput rebuilds the columns, the editing supports and the
 * selection filter for a new input, then restores or packs the column widths. Fetch and row-change
 * callbacks come in from the model and are run on the UI thread. There they refresh the content
 * provider, report status to the registered status listeners, and move focus to any cell recorded
 * in selectCell while a fetch was pending. Keyboard, mouse and editor-activation listeners turn
 * user input into cell focus changes, and lock the edited row so selection cannot move away from
 * it.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.DataModelRowChangedEvent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelListener;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.IEditorActivationSupervisor;
import com.raldaro.toad.ui.api.outline.IOutlineContentProvider;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.ICellLabelProviderFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelStatusListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContentProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContextMenuProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl.DataModelCellEditor;
import com.raldaro.toad.ui.execution.result.multiplestatement.impl.DataModelViewerPopupEditingSupportAdapter;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTableViewer;
import com.raldaro.toad.ui.popupeditors.api.ColumnViewerPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.DataModelViewerEditorActivationStrategy;
import com.raldaro.toad.ui.popupeditors.api.DataModelViewerPopupEditorActivationStrategy;
import com.raldaro.toad.ui.popupeditors.api.PopupEditingSupport;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.viewer.ViewerUtil;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.jface.gridviewer.internal.CellSelection;
import org.eclipse.nebula.jface.gridviewer.internal.SelectionWithFocusRow;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class DataModelViewer extends FlatRenderedGridTableViewer implements IEditableDataModelViewer, IDataModelListener {
    /**
     * Minimum width for every column except the first; createColumns gives the first column
     * CONTROL_COLUMN_WIDTH instead.
     */
    private static final int MIN_COLUMN_WIDTH = 50;
    private static final int CONTROL_COLUMN_WIDTH = 75;
    /**
     * Upper bound on how many rows packColumns measures, so packing a large result does not scan
     * every row.
     */
    private static final int MAX_ROWS_USED_TO_PACK = 100;
    private static final int FIRST_ROW_INDEX = 0;
    private static final int NO_FOCUS_INDEX = -1;
    /**
     * Value of currentCellEditorColumnIndex while no in-place editor is open;
     * hasCellEditorValidValue treats it as always valid.
     */
    private static final int CELLEDITOR_INACTIVE_INDEX = -1;
    private IDataModelViewerContentProvider contentProvider;
    private IDataModelViewerContextMenuProvider contextMenuProvider;
    /**
     * Handles grid keys: MOD1 with Home or End jumps to the first or last row, MOD2 with Tab moves
     * one cell left, and a plain Tab moves one cell right.
     */
    private class DataModelKeyAdapter extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            // MOD1 is tested first, so MOD1 with Tab is ignored rather than treated as a plain
            // Tab.
            if ((e.stateMask & SWT.MOD1) == SWT.MOD1) {
                switch (e.keyCode) {
                    case SWT.HOME:
                        goToBeginning();
                        break;
                    case SWT.END:
                        goToEnd();
                        break;
                    default:
                        break;
                }
            } else if ((e.stateMask & SWT.MOD2) == SWT.MOD2 && e.keyCode == SWT.TAB) {
                navigatePreviousCell();
            } else if (e.keyCode == SWT.TAB) {
                navigateNextCell();
            }
        }

        /**
         * Moves focus one column to the right in the focused row, and does nothing on the last
         * column or when no row is focused (y below 0).
         */
        private void navigateNextCell() {
            Point focus = getGrid().getFocusCell();
            // Example: with 5 columns and focus at (4, 7), 4 is not below 4, so focus stays where
            // it is.
            if (focus.x < getGrid().getColumnCount() - 1 && focus.y >= FIRST_ROW_INDEX) {
                // Fetching through getElementAt asks the content provider to update the row first,
                // so the cells exist before they are focused.
                List<IDataModelViewerCell> row = getElementAt(focus.y);
                if (row != null) {
                    row.get(focus.x + 1).focus(true);
                }
            }
        }

        /**
         * Mirror of navigateNextCell: moves one column left and stops at column 0.
         */
        private void navigatePreviousCell() {
            Point focus = getGrid().getFocusCell();
            if (focus.x > FIRST_ROW_INDEX && focus.y >= FIRST_ROW_INDEX) {
                List<IDataModelViewerCell> row = getElementAt(focus.y);
                if (row != null) {
                    row.get(focus.x - 1).focus(true);
                }
            }
        }
    }

    /**
     * Cancels Tab traversal, so Tab stays inside the grid for DataModelKeyAdapter's cell
     * navigation instead of moving focus to the next control.
     */
    private class DataModelTraverseListener implements TraverseListener {
        @Override
        public void keyTraversed(TraverseEvent evt) {
            if (evt.keyCode == SWT.TAB) {
                evt.doit = false;
            }
        }
    }

    /**
     * Tracks the open in-place editor: records its column and holds the edited row in place
     * through inplaceEditorEventFilter while the editor is active.
     */
    private class DataModelViewerColumnViewerEditorActivationListener extends ColumnViewerEditorActivationListener {
        @Override
        public void afterEditorActivated(ColumnViewerEditorActivationEvent event) {
            // Sends a synthetic selection event so that selection listeners see the cell now being
            // edited.
            updateSelection();
            IDataModelViewerCell focusedCell = getFocusedCell();
            // Filters events on the edited row so the editor keeps that row while it is open.
            inplaceEditorEventFilter.addEventsFilter(focusedCell.getRowIndex());
        }

        @Override
        public void afterEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
            updateSelection();
            inplaceEditorEventFilter.removeEventFilter();
        }

        @Override
        public void beforeEditorActivated(ColumnViewerEditorActivationEvent event) {
            if (event.getSource() instanceof ViewerCell) {
                ViewerCell cell = (ViewerCell) event.getSource();
                // Remembered so that hasCellEditorValidValue can look up this column's cell
                // editor.
                currentCellEditorColumnIndex = cell.getColumnIndex();
            }
        }

        @Override
        public void beforeEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
            // Reset before deactivation so that triggerEditorActivationEvent no longer checks this
            // editor's value.
            currentCellEditorColumnIndex = CELLEDITOR_INACTIVE_INDEX;
        }
    }

    /**
     * On mouse release, finds the cell under the pointer and calls click on its viewer cell.
     * Clicks outside any cell, or on an item with no row data yet, are ignored.
     */
    private class GridMouseAdapter extends MouseAdapter {
        @Override
        public void mouseUp(MouseEvent e) {
            Point cell = getGrid().getCell(new Point(e.x, e.y));
            if (cell != null) {
                @SuppressWarnings("unchecked")
                List<IDataModelViewerCell> dataModelViewerRow = (List<IDataModelViewerCell>) getGrid().getItem(cell.y)
                        .getData();
                if (dataModelViewerRow != null) {
                    // cell.x is the column index and cell.y the item index, so the row list is
                    // indexed by x.
                    IDataModelViewerCell dataModelViewerCell = dataModelViewerRow.get(cell.x);
                    dataModelViewerCell.click();
                }
            }
        }
    }

    private final DataModelKeyAdapter dataModelKeyAdapter = new DataModelKeyAdapter();
    /**
     * Receivers of fetch and status notifications; each fire method calls every listener in this
     * list.
     */
    private final ListenerList<IDataModelStatusListener> dataModelStatusListeners = new ListenerList<>();
    private final DataModelTraverseListener dataModelTraverseListener = new DataModelTraverseListener();
    private final DataModelViewerColumnViewerEditorActivationListener dataModelViewerColumnViewerEditorActivationListener = new DataModelViewerColumnViewerEditorActivationListener();
    /**
     * In-place editing support per JFace column. It is filled by initializeEditingSupports and
     * cleared, after its cell editors are disposed, by createColumns.
     */
    private final Map<ViewerColumn, IInplaceEditingSupport> editingSupports = new HashMap<>();
    /**
     * Finds the grid column at a point; hideColumn uses it with the position of the last
     * context-menu event.
     */
    private final GridColumnLocator gridColumnLocator;
    private final GridMouseAdapter gridMouseAdapter = new GridMouseAdapter();
    private ICellLabelProviderFactory labelProviderFactory;
    /**
     * Set when setInput could neither restore widths nor pack because nothing was fetched yet; the
     * next dataModelFetchFinished packs once and clears it. While it is set, setInput skips
     * storing widths for the old input.
     */
    private boolean packAfterFetchFinished;
    /**
     * Cell (x column, y row) to focus once enough rows have been fetched. It is set by
     * moveFocusToRow and goToEnd, and consumed or dropped by dataModelFetchFinished.
     * Integer.MAX_VALUE as y means the last row of a fully fetched result.
     */
    private Point selectCell;
    private final InplaceEditorEventFilter inplaceEditorEventFilter;
    private final SelectionChangeEventFilter selectionEventFilter;
    private final CurrentSelectionProvider currentSelectionProvider;
    private final List<GridViewerColumn> viewerColumns = new ArrayList<>();
    /**
     * Column of the open in-place editor, or CELLEDITOR_INACTIVE_INDEX.
     */
    private int currentCellEditorColumnIndex;
    private DataModelViewerEditorActivationStrategy inplaceEditorActivationStrategy;
    private DataModelViewerPopupEditorActivationStrategy popupEditorActivationStrategy;
	/**
	 * Passed by reference to every popup editing support created in initializeEditingSupports;
	 * setExtendedEditors replaces the field, so supports created earlier keep the previous set.
	 */
	private Set<IExtendedEditor> extendedEditors = new HashSet<>();

	private final IEclipseContext context;

    /**
     * The two strategy fields are assigned only in createViewerEditor and createViewerPopupEditor,
     * so those must already have run when these setters are reached.
     */
    DataModelViewer(Composite parent, int style, IEdgePreferences preferences, IEditorActivationSupervisor editorActivationSupervisor, IEclipseContext context) {
        super(parent, style);
		this.context = context;

        inplaceEditorActivationStrategy.setEditorActivationSupervisor(editorActivationSupervisor);
        popupEditorActivationStrategy.setEditorActivationSupervisor(editorActivationSupervisor);
        // The vertical selection bar is a sibling control of the grid; moveAbove places it before
        // the grid in its parent's order.
        GridVerticalSelectionBar verticalSelectionBar = new GridVerticalSelectionBar(getGrid().getParent(), getGrid());
        verticalSelectionBar.moveAbove(getGrid());
        gridColumnLocator = new GridColumnLocator(getGrid());
        currentSelectionProvider = new CurrentSelectionProvider(getGrid());
        setGridProperties();
        getGrid().addKeyListener(dataModelKeyAdapter);
        getGrid().addMouseListener(gridMouseAdapter);
        getGrid().addTraverseListener(dataModelTraverseListener);
        // Both event filters need the grid's display, so they are built after the grid exists and
        // its listeners are added.
        this.selectionEventFilter = new SelectionChangeEventFilter(this, getGrid().getDisplay());
        this.inplaceEditorEventFilter = new InplaceEditorEventFilter(this, getGrid().getDisplay());
        new DataModelViewerTooltip(getGrid(), this, preferences).activate();
        // Hooks editor activation so that the column index and the row event filter follow the
        // in-place editor.
        getColumnViewerEditor().addEditorActivationListener(dataModelViewerColumnViewerEditorActivationListener);
    }

    @Override
    public void addDataModelStatusListener(IDataModelStatusListener listener) {
        dataModelStatusListeners.add(listener);
    }

    @Override
    public void addDisposeListener(DisposeListener listener) {
        getGrid().addDisposeListener(listener);
    }

    @Override
    public void addMouseListener(MouseListener listener) {
        getGrid().addMouseListener(listener);
    }

    @Override
    public boolean canMoveNext() {
        // True only when a cell is focused (both coordinates set) and the focus is not on the last
        // item, so a next row exists.
        if (getGrid().getFocusCell() != null && getGrid().getFocusCell().x != NO_FOCUS_INDEX && getGrid().getFocusCell().y != NO_FOCUS_INDEX
                && getGrid().getFocusCell().y != getGrid().getItemCount() - 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canMovePrevious() {
        // Same checks as canMoveNext, but true only when focus is not on row 0.
        if (getGrid().getFocusCell() != null && getGrid().getFocusCell().x != NO_FOCUS_INDEX && getGrid().getFocusCell().y != NO_FOCUS_INDEX
                && getGrid().getFocusCell().y != FIRST_ROW_INDEX) {
            return true;
        }
        return false;
    }

    private boolean containsData() {
        if (getGrid().getItemCount() > 0 && getGrid().getColumnCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Creates a grid column whose header renderer is bound to the model column and to this
     * viewer's Eclipse context.
     */
    GridViewerColumn createColumn(int style, IDataModelViewerColumn column) {
        GridViewerColumn viewerColumn = super.createColumn(style);
        viewerColumn.getColumn().setHeaderRenderer(new DataModelFlatGridHeaderRenderer(this, viewerColumn.getColumn(), column, context));
        return viewerColumn;
    }

    /**
     * Rebuilds viewerColumns from the input. Old cell editors are disposed before the map is
     * cleared so they are not left behind, and each column's label provider is created by index
     * from labelProviderFactory.
     */
    private void createColumns(IDataModelViewerInput input) {
        viewerColumns.clear();
        // Null supports and null cell editors are skipped, so a column without in-place editing
        // does not break the cleanup.
        editingSupports.values().stream().filter(es -> es != null).map(es -> es.getCellEditor()).filter(ce -> ce != null).forEach(CellEditor::dispose);
        editingSupports.clear();

        List<IDataModelViewerColumn> columns = input.getColumns();
        for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
            IDataModelViewerColumn column = columns.get(columnIndex);
            GridViewerColumn col = createColumn(SWT.NONE, column);
            viewerColumns.add(col);
            col.getColumn().setText(column.getName());
            // The first column gets the wider CONTROL_COLUMN_WIDTH minimum (75) and every other
            // column 50.
            col.getColumn().setMinimumWidth((columnIndex == 0) ? CONTROL_COLUMN_WIDTH : MIN_COLUMN_WIDTH);
            col.setLabelProvider(labelProviderFactory.createColumnLabelProvider(columnIndex));
        }
    }

    @Override
    protected ColumnViewerEditor createViewerEditor() {
        // Assigns the strategy field used later by the constructor and by the editor itself.
        inplaceEditorActivationStrategy = new DataModelViewerEditorActivationStrategy(this);
        return new DataModelViewerEditor(this, getGrid(), inplaceEditorActivationStrategy, 1073741872);
    }

    protected ColumnViewerPopupEditor createViewerPopupEditor() {
        popupEditorActivationStrategy = new DataModelViewerPopupEditorActivationStrategy(this);
        return new DataModelViewerPopupEditor(this, popupEditorActivationStrategy, 1073741872);
    }

    /**
     * Runs on the UI thread and blocks the caller until done. It refreshes the content, packs the
     * columns once if setInput deferred packing, reports status, and then tries to reach a pending
     * selectCell.
     */
    @Override
    public void dataModelFetchFinished(boolean nextFetchPending, boolean cancelled, boolean fullyFetched) {
        E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable(getGrid(), grid -> {
            contentProvider.update();
            if (packAfterFetchFinished) {
                packAfterFetchFinished = false;
                packColumns();
            }
            fireDataModelStatusChanged(contentProvider.getModelViewerStatus(nextFetchPending, cancelled, fullyFetched, false), StatusMessageEventType.OK, nextFetchPending);
            // Example: selectCell y is 500 after goToNextPage asked for row 500 with 200 rows
            // loaded. When a fetch ends with the last index at 399 and nothing fully fetched,
            // selectCell is kept. When the last index reaches 599, row 500 is focused and
            // selectCell cleared.
            if (selectCell != null && getLastRowIndex() >= FIRST_ROW_INDEX) {
                if (!cancelled) {
                    if (selectCell.y < getLastRowIndex()) {
                        moveFocusToRow(selectCell.y);
                        selectCell = null;
                    } else if (fullyFetched) {
                        moveFocusToRow(getLastRowIndex());
                        selectCell = null;
                    }
                } else {
                    // A cancelled fetch drops the pending target, so focus does not jump later.
                    selectCell = null;
                }
            }
        }));
    }

    /**
     * Reports an ERROR status built with the failure flag set; it leaves selectCell and
     * packAfterFetchFinished as they are.
     */
    @Override
    public void dataModelFetchFailed() {
        E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable(getGrid(),
                grid -> {
                    contentProvider.update();
                    fireDataModelStatusChanged(contentProvider.getModelViewerStatus(false, false, false, true), StatusMessageEventType.ERROR, false);
                }));
    }

    /**
     * Notifies listeners that loading began, with a PROGRESS status built with nextFetchPending
     * set.
     */
    @Override
    public void dataModelFetchStarted() {
        E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable(getGrid(),
                grid -> fireDataModelLoadStarted(contentProvider.getModelViewerStatus(true, false, false, false))));
    }

    @Override
    public void dataModelRowDeleted(DataModelRowChangedEvent event) {
        // Row events are posted asynchronously, unlike the fetch callbacks, which run
        // synchronously.
        E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(getGrid(), grid -> {
            contentProvider.update();
            fireDataModelStatusChanged(contentProvider.getModelViewerStatus(false, false, isFullyFetched(), false), StatusMessageEventType.OK, false);
        }));
    }

    @Override
    public void dataModelRowInserted(DataModelRowChangedEvent event) {
        // After the refresh, re-focuses the pending selectCell if it now lies above the last row.
        // It then clears all column sort markers and refreshes again.
        E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(getGrid(), grid -> {
            contentProvider.update();
            try {
                refresh();
            } catch (Exception e) {
                // ignore exception
            }
            fireDataModelStatusChanged(contentProvider.getModelViewerStatus(false, false, isFullyFetched(), false), StatusMessageEventType.OK, false);
            // This branch only moves focus; selectCell is not cleared here.
            if (selectCell != null && selectCell.y < getLastRowIndex()) {
                List<IDataModelViewerCell> cell = getElementAt(selectCell.y);
                cell.get(selectCell.x).focus(true);
            }
            resetSort(null);
        }));
    }

    @Override
    public void dataModelRowUpdated(DataModelRowChangedEvent event) {
        // Only the content and the display are refreshed; no status is reported for an updated
        // row.
        E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(getGrid(), grid -> {
            contentProvider.update();
            refresh();
        }));
    }

    public void deselectAll() {
        getGrid().deselectAll();
    }

    @Override
    public void discardNewRow() {
        unlockSelection();
        IDataModelViewerCell focusedCell = getFocusedCell();
        contentProvider.update();
        selectAboveCell(focusedCell);
    }

    @Override
    public void dispose() {
        // Grid disposal is posted asynchronously, so callers may still use the grid until the UI
        // thread gets to it.
        E4Services.getUISynchronize().asyncExec(this::disposeGrid);
    }

    /**
     * Disposes columns from the last index down, so each index below is still valid after the one
     * above it is removed.
     */
    private void disposeColumns() {
        viewerColumns.clear();
        for (int i = getGrid().getColumnCount() - 1; i >= 0; i--) {
            getGrid().getColumn(i).dispose();
        }
    }

    private void disposeGrid() {
        getGrid().dispose();
    }

    @Override
    public void ensureDefaultFocus() {
        if (containsData()) {
            for (int index : getGrid().getColumnOrder()) {
                GridColumn column = getGrid().getColumn(index);
                if (column.isVisible()) {
                    getElementAt(FIRST_ROW_INDEX).get(index).focus(true);
                    break;
                }
            }
        }
    }

    boolean eventCausedByDataModelViwer(Event event) {
        if (event.widget == getControl()) {
            return true;
        }
        return false;
    }

    /**
     * Each listener gets fetchFinished before statusChanged, so a status change arrives after the
     * fetch state is known.
     */
    private void fireDataModelStatusChanged(String status, StatusMessageEventType type, boolean nextFetchPending) {
        for (IDataModelStatusListener dataModelStatus : dataModelStatusListeners) {
            dataModelStatus.fetchFinished(nextFetchPending);
            dataModelStatus.statusChanged(status, type);
        }
    }

    private void fireDataModelLoadStarted(String status) {
        for (IDataModelStatusListener dataModelStatus : dataModelStatusListeners) {
            dataModelStatus.fetchStarted();
            dataModelStatus.statusChanged(status, StatusMessageEventType.PROGRESS);
        }
    }

    @Override
    public void focusCell(IDataModelViewerCell cell, boolean reveal) {
        int rowIndex = cell.getViewerRowIndex();
        int columnIndex = cell.getColumnIndex();
        GridColumn gridColumn = getGrid().getColumn(columnIndex);
        GridItem item = getGrid().getItem(rowIndex);
        if (reveal) {
            getGrid().setTopIndex(rowIndex);
            if (canShowColumn(gridColumn)) {
                getGrid().showColumn(gridColumn);
            }
        }
        // A hidden column cannot become the focus column, but its cell is still selected.
        if (gridColumn.isVisible()) {
            getGrid().setFocusColumn(gridColumn);
        }
        getGrid().setCellSelection(new Point(columnIndex, rowIndex));
        getGrid().setFocusItem(item);
        // Synthetic selection event so JFace selection listeners learn of the programmatic focus
        // change.
        updateSelection();
    }

    private boolean canShowColumn(GridColumn gridColumn) {
        if (gridColumn.getColumnGroup() != null && !gridColumn.isVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public List<IDataModelViewerCell> getElementAt(int index) {
        contentProvider.updateElement(index);
        return (List<IDataModelViewerCell>) super.getElementAt(index);
    }

    @Override
    public IDataModelViewerCell getFocusedCell() {
        CellSelection selection = (CellSelection) getSelection();
        if (selection.isEmpty()) {
            return IDataModelViewerCell.EMPTY_DATA_MODEL_VIEWER_CELL;
        }
        @SuppressWarnings("unchecked")
        List<IDataModelViewerCell> focusedRow = (List<IDataModelViewerCell>) selection.getFocusElement();
        if (focusedRow != null) {
            Point focusCell = getGrid().getFocusCell();
            if (focusCell.x != NO_FOCUS_INDEX) {
                return focusedRow.get(focusCell.x);
            }
        }
        return IDataModelViewerCell.EMPTY_DATA_MODEL_VIEWER_CELL;
    }

    @Override
    public int getIndexForNewRow() {
        IDataModelViewerCell focusedCell = getFocusedCell();
        if (focusedCell == IDataModelViewerCell.EMPTY_DATA_MODEL_VIEWER_CELL) {
            return FIRST_ROW_INDEX;
        }
        return focusedCell.getRowIndex() + 1;
    }

    /**
     * The JFace ViewerColumn is stored in the GridColumn's data under the columnViewer key, and
     * editingSupports is keyed by that object; a column without it has no in-place support.
     */
    IInplaceEditingSupport getInplaceEditingSupport(int columnIndex) {
        ViewerColumn column = (ViewerColumn) getGrid().getColumn(columnIndex).getData("org.eclipse.jface.columnViewer");
        if (column != null) {
            return editingSupports.get(column);
        }
        return null;
    }

    @Override
    public IDataModelViewerInput getInput() {
        return (IDataModelViewerInput) super.getInput();
    }

    private int getLastRowIndex() {
        return getGrid().getItemCount() - 1;
    }

    /**
     * Rows that fit below the header. Example: client height 420, header 20 and item height 20
     * give (420-20)/20 = 20 rows.
     */
    private int getMaxNumberOfVisibleRows() {
        int totalHeight = getGrid().getClientArea().height;
        if (getGrid().getHeaderVisible()) {
            totalHeight -= getGrid().getHeaderHeight();
        }
        int itemHeight = getGrid().getItemHeight();
        return totalHeight / itemHeight;
    }

    /**
     * Reads the grid item's data directly, without asking the content provider to update it;
     * callers such as selectCell update the row first.
     */
    private List<IDataModelViewerCell> getRow(int rowIndex) {
        @SuppressWarnings("unchecked")
        List<IDataModelViewerCell> cast = (List<IDataModelViewerCell>) getGrid().getItem(rowIndex).getData();
        return cast;
    }

    public int getSelectedRowIndex() {
        return getFocusedCell().getRowIndex();
    }

    @Override
    public Set<IDataModelRow> getSelectedRows() {
        Set<IDataModelRow> rows = new HashSet<>();
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        for (Object cellsObject : selection.toList()) {
            if (cellsObject == null) {
                continue;
            }
            @SuppressWarnings("unchecked")
            List<IDataModelCell> cells = (List<IDataModelCell>) cellsObject;
            for (IDataModelCell cell : cells) {
                rows.add(cell.getRow());
            }
        }
        return rows;
    }

    Point getViewerCell(Point point) {
        return getGrid().getCell(point);
    }

    private int getVisibleColumnsCount() {
        int result = 0;
        for (GridColumn column : getGrid().getColumns()) {
            if (column.isVisible()) {
                result++;
            }
        }
        return result;
    }

    @Override
    public void goToBeginning() {
        moveFocusToRow(FIRST_ROW_INDEX);
    }

    @Override
    public void goToEnd() {
        // Moves to the current last row only when goToEndFetch reports true. In every case it
        // records selectCell with row Integer.MAX_VALUE, so dataModelFetchFinished focuses the
        // last row once the data is fully fetched.
        if (contentProvider.goToEndFetch()) {
            moveFocusToRow(getLastRowIndex());
        }
        selectCell = new Point(getGrid().getFocusCell().x, Integer.MAX_VALUE);
    }

    @Override
    public void goToNextPage() {
        // Example: top index 40, 20 visible rows and last index 99 give row 60. Near the end the
        // target is clamped to the last row.
        int topIndex = getGrid().getTopIndex();
        int newTopRowIndex = Math.min(topIndex + getMaxNumberOfVisibleRows(), getLastRowIndex());
        moveFocusToRow(newTopRowIndex);
    }

    @Override
    public void goToPreviousPage() {
        // Example: top index 15 with 20 visible rows gives max(-5, 0) = 0.
        int topIndex = getGrid().getTopIndex();
        int newTopRowIndex = Math.max(topIndex - getMaxNumberOfVisibleRows(), 0);
        moveFocusToRow(newTopRowIndex);
    }

    @Override
    public void hideColumn() {
        // Uses the position of the last context-menu event, so this hides the column on which the
        // menu was opened.
        MenuDetectEvent event = contextMenuProvider.getMenuDetectEvent();
        Point coordinates = new Point(event.x, event.y);
        GridColumn gridColumn = gridColumnLocator.getGridColumn(coordinates);
        if (gridColumn != null) {
            gridColumn.setVisible(false);
        }
    }

    @Override
    public boolean isCellEditable(IDataModelCell cell) {
        if (cell.getColumnIndex() == -1) {
            return false;
        }
        IInplaceEditingSupport columnEditingSupport = getInplaceEditingSupport(cell.getColumnIndex());
        if (columnEditingSupport != null) {
            if (columnEditingSupport.canEdit(cell) && !columnEditingSupport.getCellEditor().isActivated()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isCellModifiableByPopup(List<IDataModelCell> row, int columnIndex) {
       PopupEditingSupport popupEditingSupport = getPopupEditingSupport(columnIndex);
       if (popupEditingSupport != null) {
           return popupEditingSupport.canEdit(row);
       }
       return false;
    }

    // True while any data model is still in the NEW state, i.e. nothing fetched yet
    private boolean isEmpty() {
        for (IDataModel dataModel : getInput().getDataModels()) {
            if (dataModel.getState().equals(IDataModel.EDataModelState.NEW)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFetchRow() {
        // True only for a single data model that is partially fetched; packColumns then measures
        // one row fewer.
        if (getInput() != null && getInput().getDataModels().size() == 1
                && getInput().getDataModels().iterator().next().getState().equals(IDataModel.EDataModelState.PARTIALLY_FETCHED)) {
            return true;
        }
        return false;
    }

    /**
     * Any model that is NEW or PARTIALLY_FETCHED means more data may come; an input with no models
     * counts as fully fetched.
     */
    private boolean isFullyFetched() {
        for (IDataModel dataModel : getInput().getDataModels()) {
            if (dataModel.getState().equals(IDataModel.EDataModelState.NEW) || dataModel.getState().equals(IDataModel.EDataModelState.PARTIALLY_FETCHED)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSomeColumnHidden() {
        if (getVisibleColumnsCount() < getGrid().getColumnCount()) {
            return true;
        }
        return false;
    }

	@Override
	public boolean isMoreColumnsVisible() {
		if (getVisibleColumnsCount() > 1) {
			return true;
		}
		return false;
	}

    @Override
    public void lockRow(IDataModelRow row) {
        getInput().setLockedRowIndex(row.getRowIndex());
        selectionEventFilter.addEventsFilter(row.getRowIndex());
        IDataModelViewerCell focusedCell = getFocusedCell();
        if (!focusedCell.equals(IDataModelViewerCell.EMPTY_DATA_MODEL_VIEWER_CELL)
                && !getFocusedCell().getRow().equals(row)) {
            getElementAt(row.getRowIndex()).get(focusedCell.getColumnIndex()).focus(false);
        }
    }

    /**
     * Like lockRow, but locks whichever row currently has focus.
     */
    public void lockSelection() {
        IDataModelViewerCell focusedCell = getFocusedCell();
        getInput().setLockedRowIndex(focusedCell.getRowIndex());
        selectionEventFilter.addEventsFilter(focusedCell.getRowIndex());
    }

    @Override
    public void moveFocusToRow(int index) {
        int focusRowIndex = index;
        int rowCount = doGetItemCount();
        // Example: 100 rows loaded and index 150. If the content provider starts a fetch, the
        // target (current column, 150) is stored in selectCell for dataModelFetchFinished and the
        // method returns. Otherwise focus is clamped to row 99.
        if (index >= rowCount && rowCount > 0) {
            if (contentProvider.fetch(index)) {
                selectCell = new Point(getGrid().getFocusCell().x, index);
                return;
            }
            focusRowIndex = rowCount - 1;
        }
        List<IDataModelViewerCell> rowToFocus = getElementAt(focusRowIndex);
        if (rowToFocus != null) {
            Point focusCell = getGrid().getFocusCell();
            if (focusCell != null && focusCell.x >= FIRST_ROW_INDEX && focusCell.x <= rowToFocus.size()) {
                if (focusRowIndex != focusCell.y) {
                    rowToFocus.get(focusCell.x).focus(true);
                }
            } else {
                // No usable focus column, so the row's first cell is focused and revealed.
                rowToFocus.iterator().next().focus(true);
            }
        }
    }

    @Override
    public void openInplaceEditor(IDataModelCell cell) {
        // Edits the grid's focus item, which is assumed to be the row holding the given cell; only
        // the cell's column index is used.
        GridItem gridItem = getGrid().getFocusItem();
        editElement(gridItem.getData(), cell.getColumnIndex());
    }

    @Override
    public void openPopupEditor(IDataModelCell cell) {
       GridItem gridItem = getGrid().getFocusItem();
       // The extra true argument routes the edit to the popup editor instead of the in-place
       // editor.
       editElement(gridItem.getData(), cell.getColumnIndex(), true);
    }

    @Override
    public void packColumns() {
        // Example: 250 items with a fetch row give min(250-1-1, 100) = 100 rows measured, and 10
        // items without one give 9.
        ViewerUtil.packAllColumns(getGrid(), Math.min(doGetItemCount() - 1 - ((isFetchRow()) ? 1 : 0), MAX_ROWS_USED_TO_PACK));
    }

    @Override
    public void prepareNewRow() {
        IDataModelViewerCell focusedCell = getFocusedCell();
        int newRowIndex = getIndexForNewRow();
        contentProvider.update();
        selectCell(newRowIndex, focusedCell.getColumnIndex(), true);
        lockSelection();
    }

    @Override
    public void removeAllItems() {
        if (!getGrid().isDisposed()) {
            getGrid().disposeAllItems();
        }
    }

    public void removeDataModelStatusListener(IDataModelStatusListener listener) {
        dataModelStatusListeners.remove(listener);
    }

    public void removeDisposeListener(DisposeListener listener) {
        getGrid().removeDisposeListener(listener);
    }

    /**
     * Clears the sort marker on every column except skipColumn (none when null), then refreshes.
     */
    private void resetSort(GridColumn skipColumn) {
        for (GridColumn otherGridColumn : getGrid().getColumns()) {
            if (otherGridColumn != skipColumn) {
                otherGridColumn.setSort(SWT.NONE);
            }
        }
        refresh();
    }

    @Override
    public void restoreHiddenColumns() {
        for (GridColumn column : getGrid().getColumns()) {
            column.setVisible(true);
        }
    }

    /**
     * Nothing happens when the cell is on row 0 or has no row.
     */
    private void selectAboveCell(IDataModelViewerCell cell) {
        int aboveRowIndex = cell.getRowIndex() - 1;
        if (aboveRowIndex >= FIRST_ROW_INDEX) {
            selectCell(aboveRowIndex, cell.getColumnIndex(), false);
        }
    }

    private void selectCell(int rowIndex, int columnIndex, boolean reveal) {
        // Either index at -1 means no target, so the call is ignored.
        if (rowIndex != -1 && columnIndex != -1) {
            contentProvider.updateElement(rowIndex);
            List<IDataModelViewerCell> row = getRow(rowIndex);
            row.get(columnIndex).focus(reveal);
        }
    }

    @Override
    public void setContentProvider(IDataModelViewerContentProvider contentProvider) {
        this.contentProvider = contentProvider;
        super.setContentProvider(contentProvider);
    }

    @Override
    public void setContextMenuProvider(IDataModelViewerContextMenuProvider contextMenuProvider) {
        this.contextMenuProvider = contextMenuProvider;
    }

    @Override
    public void setFocus() {
        getGrid().setFocus();
    }

    private void setGridProperties() {
        getGrid().setHeaderVisible(true);
        // Cell selection is enabled only when the grid was created with SWT.MULTI.
        getGrid().setCellSelectionEnabled((getGrid().getStyle() & SWT.MULTI) == SWT.MULTI);
        getGrid().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    }

    @Override
    public void setInput(IDataModelViewerInput input) {
        // Setting the same input again, or any input after the grid is disposed, is a no-op.
        if (getInput() == input || getGrid().isDisposed()) {
            return;
        }
        if (getInput() != null) {
            // Widths are not stored while packing is still pending, since they would be the
            // unpacked defaults.
            if (!packAfterFetchFinished) {
                getInput().storeWidths(getGrid());
            }
            getInput().removeDataModelListener(this);
        }
        getGrid().disposeAllItems();
        disposeColumns();
        if (input != null) {
            input.addDataModelListener(this);
            contextMenuProvider.provideMenu(getControl());
            createColumns(input);
            // Runs after createColumns, because it needs the JFace column stored in each grid
            // column.
            initializeEditingSupports(input);
            // Replaces any previous filter with one for the new input's locked row, so a lock held
            // by that input is kept.
            selectionEventFilter.removeEventFilter();
            selectionEventFilter.addEventsFilter(input.getLockedRowIndex());
        }
        super.setInput(input);
        if (input != null) {
            selectCell = null;
            // Status is reported only for a non-empty input and a non-empty status text.
            if (!input.isEmpty()) {
                String status = contentProvider.getModelViewerStatus(false, false, isFullyFetched(), false);
                if (!Str.isEmpty(status)) {
                    fireDataModelStatusChanged(status, StatusMessageEventType.OK, false);
                }
            }
            // If no stored widths could be applied, columns are packed now when data has been
            // fetched. Otherwise packing is deferred to the first finished fetch.
            if (!input.restoreWidths(getGrid())) {
                if (!isEmpty()) {
                    packColumns();
                } else {
                    packAfterFetchFinished = true;
                }
            }
            if (input.getColumns().isEmpty()) {
                // With no columns, the row height is set to the default computed height instead of
                // one derived from cell content.
                getGrid().setItemHeight(computeDefaultRowHeight());
            }

        }
    }

    @Override
    public void setLabelProviderFactory(ICellLabelProviderFactory labelProviderFactory) {
        this.labelProviderFactory = labelProviderFactory;
    }

    @Override
    protected void triggerEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
        // While the open editor holds an invalid value, no other editor may be activated, so the
        // user cannot leave the invalid cell this way.
        if (isCellEditorActive() && !hasCellEditorValidValue()) {
            return;
        }
        super.triggerEditorActivationEvent(event);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void setSelectionToWidget(ISelection selection, boolean reveal) {
        if (getGrid().isCellSelectionEnabled() && selection instanceof CellSelection) {
            CellSelection cellSelection = (CellSelection) selection;
            List l = cellSelection.toList();
            ArrayList pts = new ArrayList();
            for (int i = 0; i < getGrid().getItemCount(); i++) {
                Iterator it = l.iterator();
                // Disposed items are skipped, so stale rows do not take part in matching.
                if (getGrid().getItem(i).isDisposed()) {
                    continue;
                }
                Object itemObject = getGrid().getItem(i).getData();
                while (it.hasNext()) {
                    Object checkObject = it.next();
                    if (itemObject == checkObject || (getComparer() != null && getComparer().equals(itemObject, checkObject))) {

                        Iterator idxIt = cellSelection.getIndices(checkObject).iterator();
                        while (idxIt.hasNext()) {
                            Integer idx = (Integer) idxIt.next();
                            // Points are (column index, item index), the order
                            // Grid.setCellSelection expects.
                            pts.add(new Point(idx.intValue(), i));
                        }
                    }
                }
            }

            Point[] tmp = new Point[pts.size()];
            pts.toArray(tmp);
            getGrid().setCellSelection(tmp);

            if (((CellSelection) selection).getFocusElement() != null) {
                Object el = ((CellSelection) selection).getFocusElement();
                for (int i = 0; i < getGrid().getItemCount(); i++) {
                    GridItem item = getGrid().getItem(i);
                    // The focus search also accepts equals matches, not only identity and comparer
                    // matches as in the cell loop above.
                    if (!item.isDisposed()
                            && (item.getData() == el || el.equals(item.getData()) || (getComparer() != null && getComparer()
                            .equals(item.getData(), el)))) {
                        getGrid().setFocusItem(item);
                        return;
                    }
                }
            }
        } else {
            super.setSelectionToWidget(selection, reveal);

            if (selection instanceof SelectionWithFocusRow) {
                Object el = ((SelectionWithFocusRow) selection).getFocusElement();
                if (el != null) {
                    for (int i = 0; i < getGrid().getItemCount(); i++) {
                        GridItem item = getGrid().getItem(i);
                        if (item.getData() == el || el.equals(item.getData()) || (getComparer() != null && getComparer().equals(item.getData(), el))) {
                            getGrid().setFocusItem(item);
                            return;
                        }
                    }

                }
            }
        }
    }

    @Override
	public void setViewerEditingSupportFactory(IViewerEditingSupportFactory editingSupportFactory) {
		// With no input the factory is ignored; it is stored on the input, so the next setInput
		// with that input picks it up.
		Optional.ofNullable(getInput()).ifPresent(input -> {
			input.setEditingSupportFactory(editingSupportFactory);
			initializeEditingSupports(input);
		});
    }

    private void initializeEditingSupports(IDataModelViewerInput input) {
        // Without a factory, columns keep no editing support and every cell stays read-only.
        if (input.getEditingSupportFactory() == null) {
            return;
        }
        // Runs synchronously on the UI thread because editors are created with the grid and its
        // shell.
        E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable(getGrid(), grid -> {
                for (int i = 0; i < getGrid().getColumnCount(); i++) {
                    ViewerColumn column = (ViewerColumn) getGrid().getColumn(i).getData("org.eclipse.jface.columnViewer");
                    if (column != null) {
                        IInplaceEditingSupport inplaceSupport = input.getEditingSupportFactory()
								.createInplaceEditingSupport(i, this, getGrid(), getColorFontHelper());
                        // The adapter binds the raw support to this viewer and column index before
                        // it is set on the JFace column. The raw support is what editingSupports
                        // and the model column keep.
                        DataModelViewerInplaceEditingSupportAdapter support = new DataModelViewerInplaceEditingSupportAdapter(this, inplaceSupport, i);
                        column.setEditingSupport(support);
                        editingSupports.put(column, inplaceSupport);
                        input.getColumns().get(i).setInplaceEditingSupport(inplaceSupport);

                        // The popup support receives the current extendedEditors set, so
                        // isExtendedEditorActive can see editors opened through it.
                        IPopupEditingSupport popupEditingSupport = input.getEditingSupportFactory().createPopupEditingSupport(getGrid().getShell(), i, extendedEditors, getGrid(), context);
                        DataModelViewerPopupEditingSupportAdapter popupSupport = new DataModelViewerPopupEditingSupportAdapter(this, popupEditingSupport, i);
                        setPopupEditingSupport(column, popupSupport);
                        input.getColumns().get(i).setPopupEditingSupport(popupEditingSupport);
                    }
                }
            }));
    }

    @Override
    public void unlockSelection() {
        if (getGrid().isDisposed()) {
            return;
        }
        // -1 marks no locked row on the input; removing the filter lets selection move freely
        // again.
        getInput().setLockedRowIndex(-1);
        selectionEventFilter.removeEventFilter();
    }

    @Override
    public void updateColumnLabelProviders() {
        for (int columnIndex = 0; columnIndex < viewerColumns.size(); columnIndex++) {
            viewerColumns.get(columnIndex).setLabelProvider(labelProviderFactory.createColumnLabelProvider(columnIndex));
        }
    }

    @Override
    public void updateItemCount() {
        if (getGrid().isDisposed()) {
            return;
        }
        // Captured before update, because the update can change what the grid reports as focused.
        IDataModelViewerCell focusedCell = getFocusedCell();

        contentProvider.update();
        int rowIndexToSelect = focusedCell.getRowIndex();
        int columnIndexToSelect = focusedCell.getColumnIndex();
        if (getGrid().getItemCount() == 0) {
            return;
        }
        // A row index of 0 may be a default, so the position held by currentSelectionProvider is
        // preferred when it has one.
        if ((rowIndexToSelect == 0) && currentSelectionProvider.hasSelection()) {
            rowIndexToSelect = currentSelectionProvider.getCurrentRowIndex();
            columnIndexToSelect = currentSelectionProvider.getCurrentColumnIndex();
        }
        // Example: focus on row 12 and only 10 rows left: the loop steps down to row 9.
        while (rowIndexToSelect >= getGrid().getItemCount()) {
            --rowIndexToSelect;
        }
        selectCell(rowIndexToSelect, columnIndexToSelect, false);
    }

    private void updateSelection() {
        // A minimal SWT event from the grid is enough for handleSelect to rebuild the selection
        // and notify listeners.
        Event event = new Event();
        event.widget = getGrid();
        handleSelect(new SelectionEvent(event));
    }

    @Override
    public String getInplaceEditorSelection() {
        // Uses the column of the first selected cell and reads the selected text from that
        // column's in-place editor.
        IDataModelViewerCell firstElement = (IDataModelViewerCell) getCellSelections().getFirstElement();
        IInplaceEditingSupport inplaceEditingSupport = getInplaceEditingSupport(firstElement.getColumnIndex());
        DataModelCellEditor cellEditor = (DataModelCellEditor) inplaceEditingSupport.getCellEditor();
        return cellEditor.getSelectedText();
    }

    public boolean hasCellEditorValidValue() {
        // No editor open means nothing can be invalid.
        if (currentCellEditorColumnIndex == CELLEDITOR_INACTIVE_INDEX) {
            return true;
        }
        IInplaceEditingSupport inplaceEditingSupport = getInplaceEditingSupport(this.currentCellEditorColumnIndex);
        DataModelCellEditor cellEditor = (DataModelCellEditor) inplaceEditingSupport.getCellEditor();
        return cellEditor.isValueValid();
    }

    void setExtendedEditors(Set<IExtendedEditor> editors) {
        this.extendedEditors = editors;
    }

	@Override
    public List<String> getVisibleColumnList() {
		List<String> visibleColumns = new ArrayList<>();
		for (GridColumn column : getGrid().getColumns()) {
			if (column.isVisible()) {
				visibleColumns.add(column.getText());
			}
		}
		return visibleColumns;
	}

	@Override
	public List<String> getHiddenColumnList() {
		List<String> hiddenColumns = new ArrayList<>();
		for (GridColumn column : getGrid().getColumns()) {
			if (!column.isVisible()) {
				hiddenColumns.add(column.getText());
			}
		}
		return hiddenColumns;
	}

	public int[] getColumnOrder() {
		return getGrid().getColumnOrder();
    }

    @Override
    public void hideColumns(Set<String> columnNames) {
		for (GridColumn column : getGrid().getColumns()) {
			if (columnNames.contains(column.getText())) {
				column.setVisible(false);
			}
		}
    }

    @Override
    public boolean isExtendedEditorActive() {
        // True if any extended editor used by the popup supports is currently active.
        return extendedEditors.stream().anyMatch(IExtendedEditor :: isEditorActive);
    }

	public TreeNode[] getOutlineNodes() {
		// Takes whichever active extended editor is found first and returns its outline only if it
		// provides one; otherwise the result is an empty array.
		Optional<IExtendedEditor> activeEditor = extendedEditors.stream().filter(IExtendedEditor :: isEditorActive).findAny();
		if (activeEditor.isPresent()) {
			IExtendedEditor editor = activeEditor.get();
			if (editor instanceof IOutlineContentProvider) {
				return ((IOutlineContentProvider)editor).getOutlineNodes();
			}
		}
		return new TreeNode[] {};
	}

	@Override
	public void refresh() {
		// Guards against refresh calls posted asynchronously after the grid was disposed.
		if (!getGrid().isDisposed()) {
			super.refresh();
		}
	}

    public void openProposals() {
        // Proposals open only while an in-place editor is active, in the column of the first
        // selected cell.
        if (isCellEditorActive()) {
            IDataModelViewerCell firstElement = (IDataModelViewerCell) getCellSelections().getFirstElement();
            IInplaceEditingSupport inplaceEditingSupport = getInplaceEditingSupport(firstElement.getColumnIndex());
            inplaceEditingSupport.openProposals();
        }
    }

    @Override
    public boolean isDisposed() {
        return getGrid().isDisposed();
    }

}
