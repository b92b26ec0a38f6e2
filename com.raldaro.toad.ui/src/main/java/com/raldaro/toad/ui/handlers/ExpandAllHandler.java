/*
 * Command handler that expands every node of a tree viewer and keeps a visible selection. The
 * viewer is fetched from a supplier on each use, so it can be provided lazily. When a handler
 * service is given, the handler registers itself for the workbench expand-all command during
 * construction. dispose deactivates that registration and drops the supplier. Unlike collapsing,
 * an existing selection is kept; the first item is selected only when nothing is selected.
 */
package com.raldaro.toad.ui.handlers;

import java.util.function.Supplier;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Expand all action that is activated by system expand all action
 *
 *
 */
public final class ExpandAllHandler extends AbstractHandler {

    private Supplier<TreeViewer> treeViewer;
    private IHandlerService handlerService;
    private IHandlerActivation activation;

    /**
     * Creates a new action for expanding the tree
     *
     * @param viewer
     *            the tree viewer
     */
    public ExpandAllHandler(TreeViewer viewer) {
        // The cast selects the supplier constructor. The lambda always returns the viewer passed
        // here.
        this((Supplier<TreeViewer>) () -> viewer);
    }

    /**
     * Creates a new action for expanding the tree
     *
     * @param viewerSupplier
     *            the tree viewer
     */
    public ExpandAllHandler(Supplier<TreeViewer> viewerSupplier) {
        Assert.isNotNull(viewerSupplier);
        this.treeViewer = viewerSupplier;
    }

    public ExpandAllHandler(TreeViewer viewer, IHandlerService handlerService) {
        this((Supplier<TreeViewer>) () -> viewer, handlerService);
    }

    public ExpandAllHandler(Supplier<TreeViewer> viewerSupplier, IHandlerService handlerService) {
        this(viewerSupplier);
        this.handlerService = handlerService;
        // The returned activation is stored so dispose can deactivate exactly this registration.
        this.activation = handlerService.activateHandler(IWorkbenchCommandConstants.NAVIGATE_EXPAND_ALL, this);
    }

    @Override
    public Object execute(ExecutionEvent event) {
        // Skipped when the supplier yields null or the tree widget has been disposed.
        if (treeViewer.get() != null && !treeViewer.get().getTree().isDisposed()) {
            Tree tree = treeViewer.get().getTree();
            // Redraw stays off during expansion so a large tree is painted once. The finally block
            // restores it even when expandAll throws.
            tree.setRedraw(false);
            try {
                treeViewer.get().expandAll();
                // An existing selection is left alone. Only an empty selection in a non-empty tree
                // is replaced by the first root item.
                if (tree.getSelectionCount() == 0) {
                    if (tree.getItemCount() > 0) {
                        tree.setSelection(tree.getItem(0));
                    }
                }
                // Scrolls to whichever item is selected, which may lie deep in the newly expanded
                // tree.
                tree.showSelection();
            } finally {
                tree.setRedraw(true);
            }
        }
        return null;
    }

    /**
     * Deactivates the handler and removes the reference to the tree viewer.
     */
    public void dispose() {
        if (handlerService != null) {
            handlerService.deactivateHandler(activation);
        }
        this.treeViewer = null;
    }

    @Override
    public boolean isEnabled() {
        // Reports disabled when the supplier yields null or the tree has no top-level items.
        if (treeViewer.get() == null || treeViewer.get().getTree().getItems().length == 0) {
            return false;
        }
        return true;
    }
}
