/*
 * Command handler that collapses every node of a tree viewer, then selects and reveals the first
 * top-level item. The viewer is fetched from a supplier on each use, so a viewer created later can
 * be supplied lazily. When a handler service is given, the handler activates itself for the
 * workbench collapse-all command during construction. dispose deactivates that activation and
 * drops the supplier.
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
 * Collapse all action that is activated by system collapse all action
 *
 */
@Deprecated
public final class CollapseAllHandler extends AbstractHandler {

    private Supplier<TreeViewer> treeViewer;
    private IHandlerService handlerService;
    private IHandlerActivation activation;

    /**
     * Creates a new action for collapsing the tree
     *
     * @param viewer
     *            the tree viewer
     */
    public CollapseAllHandler(TreeViewer viewer) {
        // The cast picks the supplier constructor. The lambda returns this exact viewer on every
        // call.
        this((Supplier<TreeViewer>) () -> viewer);
    }

    /**
     * Creates a new action for collapsing the tree
     *
     * @param viewerSupplier
     *            the tree viewer
     */
    public CollapseAllHandler(Supplier<TreeViewer> viewerSupplier) {
        Assert.isNotNull(viewerSupplier);
        this.treeViewer = viewerSupplier;
    }

    public CollapseAllHandler(TreeViewer viewer, IHandlerService handlerService) {
        this((Supplier<TreeViewer>) () -> viewer, handlerService);
    }

    public CollapseAllHandler(Supplier<TreeViewer> viewerSupplier, IHandlerService handlerService) {
        this(viewerSupplier);
        this.handlerService = handlerService;
        // The activation is kept so that dispose can hand it back to the same service.
        this.activation = handlerService.activateHandler(IWorkbenchCommandConstants.NAVIGATE_COLLAPSE_ALL, this);
    }

    @Override
    public Object execute(ExecutionEvent event) {
        // Does nothing when the supplier yields null or the tree widget is already disposed.
        if (treeViewer.get() != null && !treeViewer.get().getTree().isDisposed()) {
            Tree tree = treeViewer.get().getTree();
            // Redraw is switched off so the tree is not repainted node by node. The finally block
            // turns it back on even if collapsing throws.
            tree.setRedraw(false);
            try {
                treeViewer.get().collapseAll();
                // An empty tree gets no selection. Otherwise the first root item becomes the only
                // selection, replacing any earlier one.
                if (tree.getItemCount() > 0) {
                    tree.setSelection(tree.getItem(0));
                    tree.showSelection();
                }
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
        // Disabled when the supplier yields null or the tree has no top-level items.
        if (treeViewer.get() == null || treeViewer.get().getTree().getItems().length == 0) {
            return false;
        }
        return true;
    }
}
