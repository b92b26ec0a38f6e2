/*
 * Adds check and uncheck behaviour to JFace checkbox table and tree viewers: a context menu with
 * Select, Deselect, Select All and Deselect All, double-click toggling, and buttons that check or
 * uncheck every item. The enhance methods wire the mouse handling and the menu onto one viewer.
 * Every path that changes check state in code then calls the viewer's fireCheckStateChanged
 * through reflection, so registered check-state listeners receive an event for each element
 * changed here. For trees, a deepCheck flag makes the Select and Deselect actions and user clicks
 * apply to whole subtrees.
 */
package com.raldaro.toad.ui.support;

import com.raldaro.toad.ui.actions.ToadextAction;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.util.ReflectionHelper;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ICheckable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

public class CheckableSupport {
    /**
     * Context-menu action that checks the selected elements; with deepCheck on a tree viewer,
     * their descendants are checked too.
     */
    public static final class SelectAction extends ToadextAction {
        private final ICheckable checkable;
        private final boolean deepCheck;

        public SelectAction(ICheckable checkable, boolean deepCheck) {
            super("", "&Select", "&Select");
            this.checkable = checkable;
            this.deepCheck = deepCheck;
        }

        @Override
        protected void execute() throws Exception {
            checkSelected(checkable, true, deepCheck);
        }
    }

    public static class SelectAllItemsAction extends ToadextAction {
        private final ICheckable viewer;

        public SelectAllItemsAction(ICheckable viewer) {
            super(ImageAdapter.SELECT_ALL, "Select &All", "Select &All");
            this.viewer = viewer;
            // Links the action to a command id, so a key binding for that command can trigger it.
            setActionDefinitionId("com.raldaro.toad.command.checkAll");
        }

        @Override
        public void execute() {
            checkAll(viewer, true);
        }
    }

    /**
     * Counterpart of SelectAction that unchecks the selected elements, and their subtrees when
     * deepCheck is set on a tree.
     */
    public static final class UnselectAction extends ToadextAction {
        private final ICheckable checkable;
        private final boolean deepCheck;

        public UnselectAction(ICheckable checkable, boolean deepCheck) {
            super("", "&Deselect", "&Deselect");
            this.checkable = checkable;
            this.deepCheck = deepCheck;
        }

        @Override
        protected void execute() throws Exception {
            checkSelected(checkable, false, deepCheck);
        }
    }

    public static class UnselectAllItemsAction extends ToadextAction {
        private final ICheckable viewer;

        public UnselectAllItemsAction(ICheckable viewer) {
            super(ImageAdapter.SELECT_NONE, "Deselect All", "Deselect All");
            this.viewer = viewer;
            setActionDefinitionId("com.raldaro.toad.command.uncheckAll");
        }

        @Override
        public void execute() {
            checkAll(viewer, false);
        }
    }

    public static void addContextMenu(final CheckboxTableViewer viewer) {
        final MenuManager contextMenu = fillContextMenu(viewer, false);
        final Menu menu = contextMenu.createContextMenu(viewer.getTable());
        viewer.getTable().setMenu(menu);
    }

    /**
     * The check-state listener is registered even when deepCheck is false; it then does nothing,
     * so user clicks check only the clicked node.
     */
    public static void addContextMenu(final CheckboxTreeViewer viewer, boolean deepCheck) {
        final MenuManager contextMenu = fillContextMenu(viewer, deepCheck);

        viewer.addCheckStateListener(event -> {
            if (deepCheck) {
                // With deepCheck, checking or unchecking a node by hand carries the same state
                // down to all of its descendants.
                viewer.setSubtreeChecked(event.getElement(), event.getChecked());
            }
        });

        final Menu menu = contextMenu.createContextMenu(viewer.getTree());
        viewer.getTree().setMenu(menu);
    }

    public static void addMouseEnhancements(final CheckboxTableViewer viewer) {
        viewer.getTable().addMouseListener(new MouseClickAdapter() {
            @Override
            public void mouseDoubleClicked(MouseEvent e) {
                // Acts only when something is selected; with a multi-selection only the first
                // selected item is toggled.
                if (viewer.getTable().getSelection().length > 0) {
                    final TableItem item = viewer.getTable().getSelection()[0];
                    // The widget item is toggled directly, so the event below carries the new
                    // state read back from the item.
                    item.setChecked(!item.getChecked());
                    Object element = item.getData();
                    fireCheckStateChanged(CheckboxTableViewer.class, viewer, element, item.getChecked());
                }
            }
        });
    }

    public static void addMouseEnhancements(final CheckboxTreeViewer viewer) {
        viewer.getTree().addMouseListener(new MouseClickAdapter() {
            @Override
            public void mouseDoubleClicked(MouseEvent e) {
                if (viewer.getTree().getSelection().length > 0) {
                    final TreeItem item = viewer.getTree().getSelection()[0];
                    item.setChecked(!item.getChecked());
                    // Unlike the context menu, a double-click in a tree always applies the new
                    // state to the whole subtree, whatever deepCheck was passed to enhance.
                    viewer.setSubtreeChecked(item.getData(), item.getChecked());
                    fireCheckStateChanged(CheckboxTreeViewer.class, viewer, item.getData(), item.getChecked());
                }
            }
        });
    }

    /**
     * Dispatches on the concrete viewer type; any other ICheckable is left unchanged with no
     * error.
     */
    public static void checkAll(final ICheckable viewer, final boolean check) {
        if (viewer instanceof CheckboxTreeViewer)
            checkAll((CheckboxTreeViewer) viewer, check);
        else if (viewer instanceof CheckboxTableViewer)
            checkAll((CheckboxTableViewer) viewer, check);
    }

    private static void checkAll(final CheckboxTableViewer viewer, final boolean check) {
        // Checks every row in one call, then fires one event per row so listeners see each element
        // change.
        viewer.setAllChecked(check);

        TableItem item;
        for (final TableItem tableItem : viewer.getTable().getItems()) {
            item = tableItem;
            Object element = item.getData();
            fireCheckStateChanged(CheckboxTableViewer.class, viewer, element, check);
        }
    }

    private static void checkAll(final CheckboxTreeViewer viewer, final boolean check) {
        // Only the top-level items are captured; events are fired for those roots alone, not for
        // their descendants, even though whole subtrees change state.
        final TreeItem[] items = viewer.getTree().getItems();
        // Every level is expanded before checking, so the tree is left fully open after Select All
        // or Deselect All.
        viewer.expandToLevel(TreeViewer.ALL_LEVELS);

        TreeItem item;
        for (final TreeItem treeItem : items) {
            item = treeItem;
            Object element = item.getData();
            viewer.setSubtreeChecked(element, check);
            fireCheckStateChanged(CheckboxTreeViewer.class, viewer, element, check);
        }
    }

    /**
     * The selection is cast to StructuredSelection, so the viewer must supply a structured
     * selection; an empty one loops zero times and changes nothing.
     */
    private static void checkSelected(final ICheckable checkable, final boolean check, final boolean deepCheck) {
        if (checkable instanceof CheckboxTreeViewer) {
            final CheckboxTreeViewer viewer = (CheckboxTreeViewer) checkable;
            final StructuredSelection sel = (StructuredSelection) viewer.getSelection();

            for (Object next : sel) {
                if (deepCheck)
                    viewer.setSubtreeChecked(next, check);
                else
                    viewer.setChecked(next, check);

                fireCheckStateChanged(CheckboxTreeViewer.class, viewer, next, check);
            }
        } else if (checkable instanceof CheckboxTableViewer) {
            final CheckboxTableViewer viewer = (CheckboxTableViewer) checkable;
            final StructuredSelection sel = (StructuredSelection) viewer.getSelection();

            for (Object next : sel) {
                // Table rows have no children, so deepCheck is ignored on this path.
                viewer.setChecked(next, check);
                fireCheckStateChanged(CheckboxTableViewer.class, viewer, next, check);
            }
        }
    }

    public static Button createSelectAllButton(final ICheckable viewer,
            final ButtonsColumnComposite parent, int style) {
        // The label carries an ampersand mnemonic, so Alt+A presses the button.
        final Button btnSelectAll = parent.addButton("Select &All");
        btnSelectAll.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                checkAll(viewer, true);
            }
        });

        return btnSelectAll;
    }

    public static Button createUnselectAllButton(final ICheckable viewer,
            final ButtonsColumnComposite parent, int style) {
        final Button btnSelectAll = parent.addButton("Deselect All");
        btnSelectAll.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                checkAll(viewer, false);
            }
        });

        return btnSelectAll;
    }

    public static void enhance(final CheckboxTableViewer viewer) {
        addMouseEnhancements(viewer);
        addContextMenu(viewer);
    }

    public static void enhance(final CheckboxTreeViewer viewer, boolean deepCheck) {
        addMouseEnhancements(viewer);
        addContextMenu(viewer, deepCheck);
    }

    /**
     * Builds a fresh set of four actions bound to this viewer; Select All and Deselect All stay
     * enabled at all times, while the other two are re-evaluated each time the menu is about to
     * show.
     */
    private static MenuManager fillContextMenu(final ICheckable viewer, boolean deepCheck) {
        final SelectAction selectAction = new SelectAction(viewer, deepCheck);
        final UnselectAction deselectAction = new UnselectAction(viewer, deepCheck);
        final SelectAllItemsAction selectAllAction = new SelectAllItemsAction(viewer);
        final UnselectAllItemsAction deselectAllAction = new UnselectAllItemsAction(viewer);

        final MenuManager contextMenu = new MenuManager();
        contextMenu.add(selectAction);
        contextMenu.add(deselectAction);
        contextMenu.add(new Separator());
        contextMenu.add(selectAllAction);
        contextMenu.add(deselectAllAction);

        contextMenu.addMenuListener(manager -> {
            // The cast requires the ICheckable to also be a ColumnViewer, which holds for both
            // checkbox table and tree viewers.
            ISelection selection = ((ColumnViewer) viewer).getSelection();

            boolean isEmptySelection = selection.isEmpty();

            boolean checkElementFound = false;
            boolean uncheckElementFound = false;

            for (Object next : (StructuredSelection) selection) {
                if (viewer.getChecked(next))
                    checkElementFound = true;
                else
                    uncheckElementFound = true;
                // The scan stops as soon as both a checked and an unchecked element are seen,
                // since neither flag can change after that.
                if (checkElementFound && uncheckElementFound)
                    break;
            }

            // Example: a selection of three elements, two checked and one unchecked, enables both
            // Select and Deselect; if all three are checked, only Deselect is enabled.
            selectAction.setEnabled(!isEmptySelection && uncheckElementFound);
            deselectAction.setEnabled(!isEmptySelection && checkElementFound);
        });

        return contextMenu;
    }

    /**
     * The method is looked up on the class passed in, CheckboxTableViewer or CheckboxTreeViewer,
     * rather than on the runtime class of the viewer.
     */
    private static void fireCheckStateChanged(final Class<?> clazz, final ICheckable viewer, Object next, boolean checked) {
        try {
            ReflectionHelper.invokeMethod(clazz,
                viewer,
                "fireCheckStateChanged",
                new Class[] {CheckStateChangedEvent.class},
                new Object[] {new CheckStateChangedEvent(viewer, next, checked)});
        } catch (Exception e) {
            // A failed reflective call is only printed; the check-state change already made stays
            // in place and no exception reaches the caller.
            e.printStackTrace();
        }
    }
}
