/*
 * Manages at most one popup editor at a time for the cells of a grid-backed column viewer. When
 * the strategy accepts an activation event, any open editor is committed first. A new editor is
 * then opened for the event's cell, taken from the column's PopupEditingSupport: its extended
 * editor wrapped in ExtendedEditorPopupAdapter, otherwise its cell editor. popupEditor and cell
 * are the shared editing state; they are cleared by applyEditorValue, which commits, or by
 * cancelEditing, which discards, and the editor's own callbacks and item disposal reach these
 * methods too. Activation listeners hear before and after both activation and deactivation, and
 * can veto activation. Tab keys become activation events for a neighbouring editable cell, chosen
 * according to the feature bits.
 */
package com.raldaro.toad.ui.popupeditors.api;

import com.raldaro.toad.ui.extendededitors.api.ExtendedEditorPopupAdapter;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.jface.gridviewer.GridViewerRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Item;

public abstract  class ColumnViewerPopupEditor {
    /**
     * Decides whether an activation event opens an editor; the KEYBOARD_ACTIVATION bit enables its
     * keyboard activation.
     */
    private final DataModelViewerPopupEditorActivationStrategy editorActivationStrategy;

    /**
     * The current editor; non-null from activation until apply or cancel, and cleared together
     * with cell.
     */
    private IPopupEditor popupEditor;

    private ViewerCell cell;

    private ICellEditorListener cellEditorListener;

    /**
     * Created on the first successful open and reused for every later editor.
     */
    private TraverseListener tabeditingListener;

    /**
     * Cancels editing when the edited cell's item is disposed; added on open and removed on apply
     * or cancel.
     */
    private final DisposeListener disposeListener;

    /**
     * Created lazily by addEditorActivationListener; null until then, which every notification
     * loop checks.
     */
    private ListenerList<ColumnViewerEditorActivationListener> editorActivationListeners;

    /**
     * True while applyEditorValue or cancelEditing runs, so callbacks raised by the editor during
     * teardown do not start a second teardown.
     */
    private boolean inEditorDeactivation;

    private final IPopupSupportViewer viewer;

    /**
     * Feature bits, OR-ed into the constructor's feature argument. With DEFAULT set, Tab and
     * Shift+Tab are not handled here at all. For example, TABBING_HORIZONTAL |
     * TABBING_CYCLE_IN_ROW is 20: horizontal tabbing that wraps within the row.
     */
    public static final int DEFAULT = 1;

    public static final int TABBING_MOVE_TO_ROW_NEIGHBOR = 2;

    public static final int TABBING_CYCLE_IN_ROW = 4;

    public static final int TABBING_VERTICAL = 8;

    public static final int TABBING_HORIZONTAL = 16;

    public static final int KEYBOARD_ACTIVATION = 32;

    private final int feature;

    protected ColumnViewerPopupEditor(final IPopupSupportViewer viewer,
            final DataModelViewerPopupEditorActivationStrategy editorActivationStrategy, final int feature) {
        this.viewer = viewer;
        this.editorActivationStrategy = editorActivationStrategy;
        if ((feature & KEYBOARD_ACTIVATION) == KEYBOARD_ACTIVATION) {
            this.editorActivationStrategy.setEnableEditorActivationWithKeyboard(true);
        }
        this.feature = feature;
        // Checks the viewer's active state before cancelling, so a disposal after editing has
        // ended does nothing.
        disposeListener = e -> {
            if (viewer.isCellPopupEditorActive()) {
                cancelEditing();
            }
        };
        initCellEditorListener();
    }

    /**
     * An editor that is still open is committed first, so only one is open at a time; the event's
     * source then becomes the new cell.
     */
    public void handleEditorActivationEvent(final ColumnViewerEditorActivationEvent event) {
        if (!event.cancel && editorActivationStrategy.isEditorActivationEvent(event)) {
            if (popupEditor != null) {
                applyEditorValue();
            }
            cell = (ViewerCell) event.getSource();
            activateCellEditor(event);
        }
    }

    /**
     * The editorValueChanged callback is ignored; validity is read only when the value is
     * committed.
     */
    private void initCellEditorListener() {
        cellEditorListener = new ICellEditorListener() {
            @Override
            public void editorValueChanged(final boolean oldValidState, final boolean newValidState) {
            }

            @Override
            public void cancelEditor() {
                cancelEditing();
            }

            @Override
            public void applyEditorValue() {
                ColumnViewerPopupEditor.this.applyEditorValue();
            }
        };
    }

    /**
     * True whenever popupEditor is set, meaning an editor is being opened or is open.
     */
    public boolean isCellPopupEditorActive() {
        if (popupEditor != null) {
            return true;
        }
        
        return false;
    }

    /**
     * Prefers the column support's extended editor, wrapped in ExtendedEditorPopupAdapter, over
     * its plain cell editor. Returns false if the column has no support, the element cannot be
     * edited or no editor is offered. If opening is vetoed, it resets both the editor and the
     * cell.
     */
    private boolean activateCellEditor(final ColumnViewerEditorActivationEvent activationEvent) {
        final PopupEditingSupport support = viewer.getPopupEditingSupport(cell.getColumnIndex());
        final Object element = cell.getElement();
        if (support != null && support.canEdit(element)) {
            final IExtendedEditor extendedEditor = support.getExtendedEditor(element);
            if (extendedEditor != null) {
                popupEditor = new ExtendedEditorPopupAdapter(extendedEditor);
            } else {
                popupEditor = support.getCellEditor(element);
            }
            if (popupEditor != null) {
                final boolean opened = openPopupEditor(popupEditor, activationEvent, element, support);
                if (!opened) {
                    popupEditor = null;
                    cell = null;
                }
                return opened;
            }
        }
        return false;
    }

    /**
     * Keeps a fixed order. Pre-activation listeners may veto first; then focus moves, the listener
     * is attached before the value is initialized, and the editor is activated and placed on the
     * item. Listeners then hear of the activation, and open comes last, so the editor is fully set
     * up when shown. Returns false only on a veto.
     */
    private boolean openPopupEditor(final IPopupEditor editor, final ColumnViewerEditorActivationEvent activationEvent,
            final Object element, final PopupEditingSupport support) {
        if (!notifyEditorActivationListenersPreActivated(activationEvent)) {
            return false;
        }
        updateFocusCell(cell, activationEvent);
        popupEditor.addListener(cellEditorListener);
        support.initializeCellEditorValue(popupEditor, cell);
        popupEditor.activate(activationEvent);
        setEditor(popupEditor, (Item) cell.getItem(), cell.getColumnIndex());
        if (tabeditingListener == null) {
            // The lambda reads the cell field when a key arrives, so one listener serves every
            // later cell; it forwards only when the DEFAULT bit is clear.
            tabeditingListener = e -> {
                if ((feature & DEFAULT) != DEFAULT) {
                    processTraverseEvent(cell.getColumnIndex(), (GridViewerRow) viewer.getViewerRowFromItem(cell.getItem()),
                            e);
                }
            };
        }
        popupEditor.addTraverseListener(tabeditingListener);
        notifyEditorActivationListenersPostActivated(activationEvent);
        // Lets disposal of the row's item cancel the edit.
        cell.getItem().addDisposeListener(disposeListener);
        popupEditor.open();
        return true;
    }

    /**
     * Stops at the first listener that sets event.cancel and returns false, so later listeners are
     * not called; with no listeners it returns true.
     */
    private boolean notifyEditorActivationListenersPreActivated(final ColumnViewerEditorActivationEvent activationEvent) {
        if (editorActivationListeners != null && !editorActivationListeners.isEmpty()) {
            for (final Object element : editorActivationListeners.getListeners()) {
                ((ColumnViewerEditorActivationListener) element).beforeEditorActivated(activationEvent);
                if (activationEvent.cancel) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    private void notifyEditorActivationListenersPostActivated(final ColumnViewerEditorActivationEvent activationEvent) {
        if (editorActivationListeners != null && !editorActivationListeners.isEmpty()) {
            for (final Object element : editorActivationListeners.getListeners()) {
                ((ColumnViewerEditorActivationListener) element).afterEditorActivated(activationEvent);
            }
        }
    }

    /**
     * Handles only Tab and Shift+Tab, and for both it turns off SWT's default traversal even when
     * no target is found. With Ctrl held and TABBING_VERTICAL set, it moves within the column;
     * otherwise TABBING_HORIZONTAL moves along the row. For example, with feature 18 (HORIZONTAL |
     * MOVE_TO_ROW_NEIGHBOR), Tab on a row's last editable cell goes to the next row's first
     * editable cell.
     */
    protected void processTraverseEvent(final int columnIndex, final GridViewerRow row, final TraverseEvent event) {
        ViewerCell cell2edit = null;
        if (event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
            event.doit = false;
            if ((event.stateMask & SWT.CTRL) == SWT.CTRL && (feature & TABBING_VERTICAL) == TABBING_VERTICAL) {
                cell2edit = searchCellAboveBelow(row, viewer, columnIndex, true);
            } else if ((feature & TABBING_HORIZONTAL) == TABBING_HORIZONTAL) {
                cell2edit = searchPreviousCell(row, row.getCell(columnIndex), row.getCell(columnIndex), viewer);
            }
        } else if (event.detail == SWT.TRAVERSE_TAB_NEXT) {
            event.doit = false;
            if ((event.stateMask & SWT.CTRL) == SWT.CTRL && (feature & TABBING_VERTICAL) == TABBING_VERTICAL) {
                cell2edit = searchCellAboveBelow(row, viewer, columnIndex, false);
            } else if ((feature & TABBING_HORIZONTAL) == TABBING_HORIZONTAL) {
                cell2edit = searchNextCell(row, row.getCell(columnIndex), row.getCell(columnIndex), viewer);
            }
        }
        if (cell2edit != null) {
            // Redraw is turned off while the viewer handles the activation event for the found
            // cell, and turned back on afterwards.
            viewer.getControl().setRedraw(false);
            final ColumnViewerEditorActivationEvent acEvent = new ColumnViewerEditorActivationEvent(cell2edit, event);
            viewer.triggerPopupEditorActivationEvent(acEvent);
            viewer.getControl().setRedraw(true);
        }
    }

    /**
     * Walks one row at a time in the given direction, skipping rows whose item data the column's
     * support cannot edit. Returns null past the first or last row, and the recursion depth equals
     * the number of rows skipped.
     */
    private ViewerCell searchCellAboveBelow(final ViewerRow row, final IPopupSupportViewer viewer, final int columnIndex,
            final boolean above) {
        ViewerCell rv = null;
        ViewerRow newRow = null;
        if (above) {
            newRow = row.getNeighbor(ViewerRow.ABOVE, false);
        } else {
            newRow = row.getNeighbor(ViewerRow.BELOW, false);
        }
        if (newRow != null) {
            final PopupEditingSupport support = viewer.getPopupEditingSupport(columnIndex);
            if (support != null && support.canEdit(newRow.getItem().getData())) {
                rv = newRow.getCell(columnIndex);
            } else {
                rv = searchCellAboveBelow(newRow, viewer, columnIndex, above);
            }
        }
        return rv;
    }

    /**
     * Moves right with getNeighbor; a null current cell means starting at the row's first column
     * in display order, through getCreationIndex(0). Reaching the starting cell again means a full
     * lap found nothing editable. At the row end, TABBING_CYCLE_IN_ROW wins over
     * TABBING_MOVE_TO_ROW_NEIGHBOR, and with neither it returns null. For example, with columns
     * 0-3, editing 3, only 1 editable and cycling on: 3 has no right neighbour, so the search
     * restarts at 0, skips 0 and returns 1.
     */
    private ViewerCell searchNextCell(final GridViewerRow row, final ViewerCell currentCell, final ViewerCell originalCell,
            final IPopupSupportViewer viewer) {
        ViewerCell rv = null;
        ViewerCell nextCell;
        if (currentCell != null) {
            nextCell = currentCell.getNeighbor(ViewerCell.RIGHT, true);
        } else {
            nextCell = row.getCell(row.getCreationIndex(0));
        }

        // if this path has been trodden before, then no cell is editable and the search can stop
        if (originalCell.equals(nextCell)) {
            return null;
        }

        if (nextCell != null) {
            if (isCellEditable(viewer, nextCell)) {
                rv = nextCell;
            } else {
                rv = searchNextCell(row, nextCell, originalCell, viewer);
            }
        } else if ((feature & TABBING_CYCLE_IN_ROW) == TABBING_CYCLE_IN_ROW) {
            rv = searchNextCell(row, null, originalCell, viewer);
        } else if ((feature & TABBING_MOVE_TO_ROW_NEIGHBOR) == TABBING_MOVE_TO_ROW_NEIGHBOR) {
            final GridViewerRow rowBelow = (GridViewerRow) row.getNeighbor(ViewerRow.BELOW, false);
            if (rowBelow != null) {
                rv = searchNextCell(rowBelow, null, originalCell, viewer);
            }
        }
        return rv;
    }

    /**
     * Mirror of searchNextCell moving left. A fresh start takes the last column in display order,
     * or cell 0 when the row reports no columns, and the row above replaces the row below.
     */
    private ViewerCell searchPreviousCell(final GridViewerRow row, final ViewerCell currentCell,
            final ViewerCell originalCell, final IPopupSupportViewer viewer) {
        ViewerCell rv = null;
        ViewerCell previousCell;
        if (currentCell != null) {
            previousCell = currentCell.getNeighbor(ViewerCell.LEFT, true);
        } else {
            if (row.getColumnCount() != 0) {
                previousCell = row.getCell(row.getCreationIndex(row.getColumnCount() - 1));
            } else {
                previousCell = row.getCell(0);
            }
        }

        // if this path has been trodden before, then no cell is editable and the search can stop
        if (originalCell.equals(previousCell)) {
            return null;
        }

        if (previousCell != null) {
            if (isCellEditable(viewer, previousCell)) {
                rv = previousCell;
            } else {
                rv = searchPreviousCell(row, previousCell, originalCell, viewer);
            }
        } else if ((feature & TABBING_CYCLE_IN_ROW) == TABBING_CYCLE_IN_ROW) {
            rv = searchPreviousCell(row, null, originalCell, viewer);
        } else if ((feature & TABBING_MOVE_TO_ROW_NEIGHBOR) == TABBING_MOVE_TO_ROW_NEIGHBOR) {
            final GridViewerRow rowAbove = (GridViewerRow) row.getNeighbor(ViewerRow.ABOVE, false);
            if (rowAbove != null) {
                rv = searchPreviousCell(rowAbove, null, originalCell, viewer);
            }
        }
        return rv;
    }

    /**
     * A cell is editable when its column has support that accepts the cell's element.
     */
    private boolean isCellEditable(final IPopupSupportViewer viewer, final ViewerCell cell) {
        final PopupEditingSupport support = viewer.getPopupEditingSupport(cell.getColumnIndex());
        if (support != null && support.canEdit(cell.getElement())) {
            return true;
        }
        return false;
    }

    /**
     * Called with the editor, item and column on open, and with null, null and 0 on commit or
     * cancel to detach it.
     */
    protected abstract void setEditor(IPopupEditor editor, Item item, int columnIndex);

    /**
     * Commit the value in the cell editor
     */
    public void applyEditorValue() {
        // guards against re-entrant calls while the editor is being deactivated
        if (!inEditorDeactivation) {
            // The flag is set before any callback and reset in finally, so an exception still
            // leaves later apply or cancel calls possible.
            try {
                inEditorDeactivation = true;

                final IPopupEditor editor = popupEditor;
                if (editor != null && cell != null) {
                    final ColumnViewerEditorDeactivationEvent deactivationEvent =
                            new ColumnViewerEditorDeactivationEvent(cell);
                    deactivationEvent.eventType = ColumnViewerEditorDeactivationEvent.EDITOR_SAVED;

                    if (editorActivationListeners != null && !editorActivationListeners.isEmpty()) {
                        for (final Object element : editorActivationListeners.getListeners()) {
                            ((ColumnViewerEditorActivationListener) element).beforeEditorDeactivated(deactivationEvent);
                        }
                    }

                    // The value is saved only while the row's item still exists and the editor
                    // reports it valid; an invalid value is dropped, but the editor is still
                    // closed.
                    final Item item = (Item) cell.getItem();
                    if (item != null && !item.isDisposed()) {
                        if (editor.isValueValid()) {
                            saveEditorValue(editor);
                        }
                    }
                    if (!viewer.getControl().isDisposed()) {
                        setEditor(null, null, 0);
                    }
                    // Listeners are detached before deactivate runs; any callback still raised
                    // meets the inEditorDeactivation guard.
                    editor.removeListener(cellEditorListener);
                    editor.removeTraverseListener(tabeditingListener);
                    editor.deactivate(deactivationEvent);

                    if (editorActivationListeners != null && !editorActivationListeners.isEmpty()) {
                        for (final Object element : editorActivationListeners.getListeners()) {
                            ((ColumnViewerEditorActivationListener) element).afterEditorDeactivated(deactivationEvent);
                        }
                    }
                    if (!cell.getItem().isDisposed()) {
                        cell.getItem().removeDisposeListener(disposeListener);
                    }
                }
                // Cleared even when no editor was open, which drops a cell left set by an
                // activation that opened nothing.
                popupEditor = null;
                cell = null;
            } finally {
                inEditorDeactivation = false;
            }
        }
    }

    /**
     * Discards the edit without saving, and does nothing when no editor is open. Unlike
     * applyEditorValue, it detaches the traverse listener only while the viewer control is
     * undisposed.
     */
    void cancelEditing() {
        if (!inEditorDeactivation) {
            try {
                inEditorDeactivation = true;

                if (popupEditor != null) {
                    final ColumnViewerEditorDeactivationEvent deactivationEvent =
                            new ColumnViewerEditorDeactivationEvent(cell);
                    deactivationEvent.eventType = ColumnViewerEditorDeactivationEvent.EDITOR_CANCELED;

                    if (editorActivationListeners != null && !editorActivationListeners.isEmpty()) {
                        for (final Object element : editorActivationListeners.getListeners()) {
                            ((ColumnViewerEditorActivationListener) element).beforeEditorDeactivated(deactivationEvent);
                        }
                    }

                    if (!viewer.getControl().isDisposed()) {
                        setEditor(null, null, SWT.NONE);
                    }

                    popupEditor.removeListener(cellEditorListener);
                    if (!viewer.getControl().isDisposed() && tabeditingListener != null) {
                        popupEditor.removeTraverseListener(tabeditingListener);
                    }

                    final IPopupEditor oldEditor = popupEditor;
                    oldEditor.deactivate(deactivationEvent);

                    if (editorActivationListeners != null && !editorActivationListeners.isEmpty()) {
                        for (final Object element : editorActivationListeners.getListeners()) {
                            ((ColumnViewerEditorActivationListener) element).afterEditorDeactivated(deactivationEvent);
                        }
                    }
                    if (!cell.getItem().isDisposed()) {
                        cell.getItem().removeDisposeListener(disposeListener);
                    }

                    popupEditor = null;
                    cell = null;
                }
            } finally {
                inEditorDeactivation = false;
            }
        }
    }

    /**
     * Uses the cell field, so it must run before cell is cleared; a column with no support saves
     * nothing.
     */
    private void saveEditorValue(final IPopupEditor cellEditor) {
        final PopupEditingSupport support = viewer.getPopupEditingSupport(cell.getColumnIndex());
        if (support != null) {
            support.saveCellEditorValue(cellEditor, cell);
        }
    }

    /**
     * updates the viewer focus cell and selection as necessary
     */
    protected abstract void updateFocusCell(ViewerCell cell, ColumnViewerEditorActivationEvent activationEvent);

    /**
     * Creates the list on first use; Eclipse's ListenerList ignores a listener equal to one
     * already added.
     */
    public void addEditorActivationListener(final ColumnViewerEditorActivationListener listener) {
        if (editorActivationListeners == null) {
            editorActivationListeners = new ListenerList<>();
        }
        editorActivationListeners.add(listener);
    }

}
