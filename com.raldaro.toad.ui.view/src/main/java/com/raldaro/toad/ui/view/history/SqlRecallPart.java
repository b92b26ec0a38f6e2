/*
 * Builds the SQL recall view: a vertical sash with a four-column grid tree of history items on top
 * and a read-only text viewer below. The text viewer shows the SQL of the first selected item. The
 * grid takes its rows from the injected history service through content, label, sorter and filter
 * helpers. Listeners registered on the history and connection services are removed again in
 * dispose. Copy and select-all go to the text viewer when it has focus and to the grid otherwise,
 * and the hide-unpinned toggle is restored at startup and saved into the part's persisted state.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class SqlRecallPart 
extends E4ViewPart
implements ITextOperationTarget {

    /**
     * Package-visible, because SqlRecallCopyToClipboard reads this field directly.
     */
    @Inject
    ISqlHistoryService sqlHistoryService;
    /**
     * Key under which the hide-unpinned toggle is stored in the part's persisted state.
     */
    private static final String HIDE_UNPINNED_ENTRIES_TOGGLE = "HIDE_UNPINNED_ENTRIES_TOGGLE";
    private static final String POPUP_MENU_ID = "toad.ui.sqlRecall.popupmenu";

    /**
     * Collects the selected leaf history rows when a drag starts and turns them into text for the
     * drop. Its list is created in addDragSupport and reused across drags.
     */
    private final class SqlRecallDragSourceAdapter
            extends DragSourceAdapter {
        private final List<GridItem> dragSourceItem;
        private final Grid grid;

        private SqlRecallDragSourceAdapter(Grid grid, List<GridItem> dragSourceItem) {
            this.grid = grid;
            this.dragSourceItem = dragSourceItem;
        }

        @Override
        public void dragFinished(DragSourceEvent event) {
            super.dragFinished(event);
            dragSourceItem.clear();
        }

        public void dragSetData(DragSourceEvent event) {
            StringBuilder sb = new StringBuilder();
            for (GridItem gridItem : dragSourceItem) {
                ISqlHistoryItem item = (ISqlHistoryItem) gridItem.getData();
                // Statements are separated by a single line break with none before the first.
                // Unlike the clipboard copy, no semicolons are added.
                sb.append(sb.length() == 0 ? "" : Str.NEW_LINE);
                sb.append(item.getSqlSource());
            }
            event.data = sb.toString();
        }

        public void dragStart(DragSourceEvent event) {
            // a cancelled drag never reaches dragFinished, so drop leftovers here
            dragSourceItem.clear();
            GridItem[] selection = grid.getSelection();
            for (GridItem gridItem : selection) {
                // Only rows without children whose data is a SqlHistoryItem are collected. If any
                // selected row fails this test, doit is set to false and the drag does not start.
                if (selection.length > 0 && gridItem.getItemCount() == 0 && gridItem.getData() instanceof SqlHistoryItem) {
                    dragSourceItem.add(gridItem);
                } else {
                    event.doit = false;
                }
            }
        }
    }

    private final SelectionListener columnSelectionListener = new HistorySelectionListener(this);

    private final ISqlHistoryListener historyListener = new HistoryListener(this);
    private ITreeContentProvider myContentProvider;

    private SimpleTableLabelProvider myLabelProvider;

    /** Sorts items within the table */
    private HistorySorter sorter;

    @Inject private ECommandService commandService;
    @Inject private IConnectionService connectionService;
    /**
     * The viewer consults this filter on each refresh. With the hide-unpinned toggle off, every
     * element passes. With it on, unpinned SqlHistoryItem rows are dropped and all other elements
     * are kept.
     */
    private final ViewerFilter unpinnedItemsFilter = new ViewerFilter() {
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            // Uses the same command id as restoreState and save, so the filter follows the
            // persisted toggle.
            if (!E4HandlerUtil.getToggleState(commandService.getCommand("toad.ui.sqlrecall.hideUnpinned"))) {
                return true;
            }
            if (element instanceof SqlHistoryItem) {
                if (!((ISqlHistoryItem)element).isPinned()) {
                    return false;
                }
            }
            return true;
        }
    };

    private FlatRenderedGridTreeViewer viewer;

    private TextViewer editor;
    private HistoryConnectionCollectionAdapter collectionListener;

    private void addDragSupport(Grid grid) {
        Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
        // Only copy drops are offered, and the data travels as plain text.
        DragSource source = new DragSource(grid, DND.DROP_COPY);

        final List<GridItem> dragSourceItem = new ArrayList<>();
        source.setTransfer(types);
        source.addDragListener(new SqlRecallDragSourceAdapter(grid, dragSourceItem));
    }
    
    /**
     * Runs once after injection. The label and content providers are created first because they
     * need connectionService. The grid and its columns are built before the viewer receives its
     * providers, sorter, filter and input.
     */
    @PostConstruct
    private void createPartControl(Composite parent 
            , ESelectionService selectionService 
            , @Active EMenuService menuService) {
        myLabelProvider = new HistoryLabelProvider(this, connectionService);
        myContentProvider = new HistoryContentProvider(this, connectionService);

        parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        SashForm sash = new SashForm(parent, SWT.VERTICAL);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 2;
        sash.setLayoutData(gd);
        viewer = new FlatRenderedGridTreeViewer(sash, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        Grid grid = viewer.getGrid();
        editor = new TextViewer(sash, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.READ_ONLY);
        editor.setDocument(new Document());
        // Post-selection events also follow keyboard navigation. A history item as the first
        // selected element is shown in the preview; any other selection clears it.
        viewer.addPostSelectionChangedListener(event -> {
            IStructuredSelection selection = (IStructuredSelection) event.getSelection();
            if (!selection.isEmpty() && selection.getFirstElement() instanceof SqlHistoryItem) {
                ISqlHistoryItem item = (ISqlHistoryItem) selection.getFirstElement();
                editor.getDocument().set(item.getSqlSource());
            } else {
                editor.getDocument().set("");
            }
        });
        editor.getTextWidget().setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        editor.getTextWidget().setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
        addDragSupport(grid);

        // The grid gets 70 percent of the sash height and the SQL preview 30 percent.
        sash.setWeights(new int[] {70,30});

        createColumn(SWT.LEFT, "Statement", true);
        createColumn(SWT.LEFT, "Schema", false);
        createColumn(SWT.LEFT, "Date", false);
        createColumn(SWT.RIGHT, "Count", false);

        grid.setTreeLinesVisible(false);
        grid.setLinesVisible(true);
        grid.setHeaderVisible(true);
        // Columns are repacked only when the grid bounds really change; previousBounds remembers
        // the last size that was handled.
        grid.addControlListener(new ControlAdapter() {
            Rectangle previousBounds;
            @Override
            public void controlResized(ControlEvent e) {
                Rectangle newBounds = grid.getBounds();
                if (previousBounds == null || !previousBounds.equals(newBounds)) {
                    packColumns();
                    previousBounds = newBounds;
                }
            }
        });
        
        viewer.setLabelProvider(myLabelProvider);
        viewer.setContentProvider(myContentProvider);

        sorter = new HistorySorter(connectionService);
        viewer.setComparator(sorter);
        viewer.addFilter(unpinnedItemsFilter);

        sqlHistoryService.addListener(historyListener);
        // The service itself is the viewer input, so the content provider derives the rows from
        // it.
        viewer.setInput(sqlHistoryService);
        collectionListener = new HistoryConnectionCollectionAdapter(this, viewer.getControl());
        connectionService.addListener(collectionListener);

        if (grid.getItemCount() > 0) {
            grid.setTopIndex(0);
        }
        grid.showColumn(grid.getColumn(0));

        hookDoubleClickAction();
        menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
        menuService.registerContextMenu(editor.getControl(), "toad.ui.sqlRecall.script.popupmenu");
        registerSelectionProvider(selectionService, viewer);
        restoreState();

        // Puts this part into its own context under SqlRecallPart, so lookups of that type in the
        // context return this instance.
        part.getContext().set(SqlRecallPart.class, this);        
    }

    private GridColumn createColumn(int style, String text, boolean tree) {
        GridViewerColumn gridColumn = viewer.createColumn(style, tree);
        GridColumn column = gridColumn.getColumn();
        column.setText(text);
        column.addSelectionListener(columnSelectionListener);
        column.setResizeable(true);
        // The minimum width grows with the header text: "Count" gives (5 + 2) * 10 = 70 pixels.
        column.setMinimumWidth((text.length() + 2) * 10);
        return column;
    }

    @PreDestroy
    private void dispose() {
        sqlHistoryService.removeListener(historyListener);
        // Null when createPartControl did not reach the point where the connection listener is
        // created.
        if (collectionListener != null) connectionService.removeListener(collectionListener);
    }

    /**
     * Created together with the part. It reads the viewer and sorter only when an operation runs,
     * by which time createPartControl has set them.
     */
    private final SqlRecallCopyToClipboard clipboard = new SqlRecallCopyToClipboard(this);

    public HistorySorter getSorter() {
        return sorter;
    }

    public FlatRenderedGridTreeViewer getViewer() {
        return viewer;
    }

    private void hookDoubleClickAction() {
        SqlRecallTextToActiveEditor sqlRecallTextToActiveEditor = new SqlRecallTextToActiveEditor();
        // Injection supplies the editors service that the inserter uses to find the active
        // worksheet.
        ContextInjectionFactory.inject(sqlRecallTextToActiveEditor, context);
        SqlRecallDoubleClickListener sqlRecallDoubleClickListener = new SqlRecallDoubleClickListener(viewer, sqlRecallTextToActiveEditor);
        viewer.addDoubleClickListener(sqlRecallDoubleClickListener);
    }

    /**
     * Packs every column except the first to fit its content, then gives the first column the
     * remaining client width, at least 10 pixels. For example, a 600 pixel area with the other
     * columns summing to 250 leaves 350 for Statement.
     */
    public void packColumns() {
        Grid grid = viewer.getGrid();
        int width = 0;
        // Redraw is suspended while widths change, and finally always turns it back on.
        grid.setRedraw(false);
        try {
            for (int i = 1; i < grid.getColumnCount(); i++) {
                grid.getColumn(i).pack();
                width += grid.getColumn(i).getWidth();
            }
            int colWidth = Math.max(10, grid.getClientArea().width - width);
            grid.getColumn(0).setWidth(colWidth);
        } finally {
            grid.setRedraw(true);
        }
    }

    @Focus
    private void setFocus() {
        Grid grid = viewer.getGrid();
        // Selects the first row only when nothing is selected yet, so regaining focus keeps an
        // existing selection.
        if (grid.getItemCount() > 0 && grid.getSelectionCount() == 0) {
            grid.setSelection(0);
        }
        grid.setFocus();        
    }

    private void restoreState() {
        // Falls back to false, which shows all entries, when no value has been persisted.
        E4HandlerUtil.restoreCommandToggleState(commandService, 
                "toad.ui.sqlrecall.hideUnpinned", 
                part.getPersistedState(), HIDE_UNPINNED_ENTRIES_TOGGLE, Boolean.FALSE);
    }

    @PersistState
    private void save() {
        part.getPersistedState().put(HIDE_UNPINNED_ENTRIES_TOGGLE, String.valueOf(E4HandlerUtil
                .getToggleState(commandService.getCommand("toad.ui.sqlrecall.hideUnpinned"))));
    }

    @Override
    public boolean canDoOperation(int operation) {
        // While the SQL preview has focus, both queries go to it, so copy takes its text selection
        // instead of grid rows.
        if (editor.getTextWidget().isFocusControl()) {
            return editor.canDoOperation(operation);
        }
        switch (operation) {
        case COPY : return clipboard.canDoOperation(operation);
        // Select-all applies to the grid only when it has rows; operations other than copy and
        // select-all are unsupported outside the preview.
        case SELECT_ALL: if (viewer.getGrid().getItemCount() > 0) return true; else return false;
        }

        return false;
    }

    @Override
    public void doOperation(int operation) {        
        if (editor.getTextWidget().isFocusControl()) {
            editor.doOperation(operation);
            return;
        }
        switch (operation) {
        case COPY : clipboard.doOperation(operation); break;
        case SELECT_ALL: viewer.getGrid().selectAll(); break;
        }        
    }
    
}
