package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareViewerContentProvider;
import com.raldaro.toad.compare.ui.editor.e4.events.DifferenceReadOver;
import com.raldaro.toad.compare.ui.viewer.CompareViewerSorter;
import com.raldaro.toad.core.license.feature.FeatureSupport;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Moves the tree selection to the next unread, visible difference, wrapping to the start when the
 * end is reached.
 */
public class NextUnreadDifferenceHandler extends AbstractCompareEditorHandler {

    private MItem item;

    @Execute
    public void execute(final CompareTreeViewer treeViewer, final IEventBroker eventBroker, final CompareEditorPart editor,
            final FeatureSupport featureSupport, final SchemaCompareEditorInput input) {
        if (!checkLicense(featureSupport, input)) {
            return;
        }

        final NextDifferenceSelector selector = createNextDiffSelector(treeViewer);
        selector.selectNextNode(selector.findSelection(), false);
        // Posting DIFFERENCE_READ_OVER makes differenceReadOver run again and refresh this item's
        // enablement.
        eventBroker.post("DIFFERENCE_READ_OVER", new DifferenceReadOver(editor));
    }

    protected NextDifferenceSelector createNextDiffSelector(final CompareTreeViewer treeViewer) {
        return new NextDifferenceSelector(treeViewer);
    }

    @CanExecute
    public boolean canExecute(final CompareTreeViewer treeViewer, final MItem item, final SchemaCompareEditorInput input, final FeatureSupport featureSupport) {
        // Stores the item so that later event-driven updates can enable or disable it outside
        // canExecute.
        this.item = item;
        final NextDifferenceSelector selector = createNextDiffSelector(treeViewer);
        return selector.nodeExists(true);
    }

    @Inject
    @Optional
    public void differenceReadOver(@UIEventTopic("DIFFERENCE_READ_OVER") final DifferenceReadOver readOver, @Optional final CompareTreeViewer treeViewer) {
        update(treeViewer);
    }

    @Inject
    @Optional
    public void compareFinished(@UIEventTopic("COMPARE_FINISHED") final Object event, @Optional final CompareTreeViewer treeViewer) {
        update(treeViewer);
    }

    /**
     * Either the viewer or the item may still be missing when an event arrives; then nothing is
     * updated.
     */
    protected void update(final CompareTreeViewer treeViewer) {
        java.util.Optional.ofNullable(treeViewer)
                .ifPresent(viewer -> {
                    final NextDifferenceSelector selector = createNextDiffSelector(treeViewer);
                    java.util.Optional.ofNullable(item)
                            .ifPresent(i -> {
                                i.setEnabled(selector.nodeExists(true));
                            });
                });
    }

    public static class NextDifferenceSelector {

        protected final CompareTreeViewer viewer;
        protected final CompareViewerContentProvider provider;
        private final CompareViewerSorter sorter;
        /**
         * Allows only one wrap-around restart from the starting node per selector, so the search
         * cannot restart forever.
         */
        private boolean isFirstIteration;

        public NextDifferenceSelector(final CompareTreeViewer viewer) {
            this.provider = viewer.getContentProvider();
            this.sorter = new CompareViewerSorter();
            this.isFirstIteration = true;
            this.viewer = viewer;
        }

        /**
         * @return current selected node, or the starting node if nothing is selected.
         */
        Object findSelection() {
            // A viewer with no input has nothing to search, so the whole walk is skipped.
            if (viewer.getInput() == null) {
                return null;
            }
            final ISelection sel = viewer.getSelection();

            // Takes only the first selected element when several are selected.
            Object selection = ((IStructuredSelection) sel).getFirstElement();
            return selection != null ? selection : getStartingNode();
        }

        protected Object getStartingNode() {
            return getFirstNode();
        }

        /**
         * @return next unread difference.
         */
        protected Object getNext(final Object node, final boolean isFirstOnList) {
            Object result = node;
            if (result instanceof IDifference) {
                result = getNextNode(result, isFirstOnList);
            }

            if (result != null) {
                return getTreeLeaf(result);
            }
            return null;
        }

        /**
         * Selects and expands the next node on compare editor that contains differences which haven't been viewed.
         */
        protected void selectNextNode(final Object node, final boolean isFirstOnList) {
            final Object treeLeaf = getNext(node, isFirstOnList);
            if (treeLeaf != null) {
                expandNode(treeLeaf);
            }
        }

        protected Object getTreeLeaf(final Object node) {
            Object leaf = node;
            // Always descends through the first child after sorting, so the leaf reached is the
            // top-most one in display order.
            while (getChildren(leaf).length > 0) {
                leaf = getChildren(leaf)[0];
            }
            return getLeaf(leaf);
        }

        protected final Object getLeaf(final Object leaf) {
            // A rejected leaf is recorded so that reaching it again ends the search with null
            // instead of looping.
            if (!isLeafValid(leaf)) {
                if (checkedNodes.contains(leaf)) {
                    return null;
                }
                checkedNodes.add(leaf);
                final Object nextNode = getNextNode(leaf, false);
                if (nextNode == null) {
                    if (isFirstIteration) {
                        isFirstIteration = false;
                        // Out of candidates: restart once from the starting node with
                        // isFirstOnList true so the first node itself is examined.
                        getNext(getStartingNode(), true);
                    }
                    checkedNodes.clear();
                    return null;
                } else {
                    return getTreeLeaf(nextNode);
                }
            }
            checkedNodes.clear();
            return leaf;
        }

        Set<Object> checkedNodes = new HashSet<>();

        protected boolean isLeafValid(final Object leaf) {
            // A leaf counts only when it is an unread difference that is either not excluded or
            // shown because the trash filter shows items.
            if (leaf instanceof IDifference && !((IDifference) leaf).isReadOver() && (!((IDifference) leaf).isExcluded() || viewer.getShowTrashFilter()
                    .isShowItems())) {
                return true;
            }
            return false;
        }

        /**
         * @param isFirstOnList
         *            if true, the matched node itself is returned instead of its next sibling.
         */
        protected Object getNextNode(Object node, final boolean isFirstOnList) {
            final Object[] parentNodes = getSiblingNodes(node);
            for (int i = 0; i < parentNodes.length; i++) {
                // When node is the last sibling nothing is returned here, and the search climbs to
                // the parent to continue after it.
                if (parentNodes[i].equals(node)) {
                    if ((i + 1) < parentNodes.length) {
                        return parentNodes[i + (isFirstOnList ? 0 : 1)];
                    }
                }
            }
            final Object lastNode = getLastNode();
            if ((node == null) || (node.equals(lastNode))) {
                // With a single top-level node the first node is returned again, since there is no
                // other node to move to.
                if (Objects.equals(getFirstNode(), lastNode)) {
                    return getFirstNode();
                }
                handleLastNodeSelected();
                return null;
            } else {
                return getNextNode(provider.getParent(node), isFirstOnList);
            }
        }

        protected void handleLastNodeSelected() {
            if (nodeExists(true)) {
                selectNextNode(getFirstNode(), true);
            }
        }

        /**
         * Walks at most three levels below the input; deeper nodes are never checked. Unlike
         * isLeafValid, excluded differences never count here.
         */
        public boolean nodeExists(final boolean unread) {
            final SchemaCompareEditorInput in = (SchemaCompareEditorInput) viewer.getInput();
            for (final Object diff : viewer.getFilteredChildren(in)) {
                if (!(diff instanceof IDifference)) {
                    for (final Object gNode : viewer.getFilteredChildren(diff)) {
                        if (!(gNode instanceof IDifference)) {
                            for (final Object iDiff : viewer.getFilteredChildren(gNode)) {
                                // The cast assumes every third-level child is a difference; any
                                // other type throws ClassCastException.
                                if (isNodeValid((IDifference) iDiff, unread)) {
                                    return true;
                                }
                            }
                        } else if (isNodeValid((IDifference) gNode, unread)) {
                            return true;
                        }
                    }
                } else if (isNodeValid((IDifference) diff, unread)) {
                    return true;
                }
            }
            return false;
        }

        private boolean isNodeValid(final IDifference iDiff, final boolean unread) {
            if (!iDiff.isExcluded() && (!unread || !iDiff.isReadOver())) {
                return true;
            }
            return false;
        }

        protected Object[] getSiblingNodes(final Object node) {
            Object parent = provider.getParent(node);
            // Top-level nodes have no parent, so the viewer input serves as their parent.
            parent = parent == null ? viewer.getInput() : parent;
            if (parent instanceof SchemaCompareEditorInput) {
                final Object[] input = viewer.getFilteredChildren(parent);
                sorter.sort(viewer, input);
                return input;
            }
            return getChildren(parent);
        }

        protected void expandNode(final Object node) {
            Object parent = node;
            while (parent != null) {
                // Every ancestor is expanded up to the root so the selected node is actually
                // visible.
                viewer.setExpandedState(parent, true);
                parent = provider.getParent(parent);
            }
            viewer.setSelection(new StructuredSelection(node));
        }

        protected Object[] getChildren(final Object node) {
            final Object[] children = viewer.getFilteredChildren(node);
            if (children.length > 1) {
                sorter.sort(viewer, children);
            }
            return children;
        }

        protected Object getLastNode() {
            final Object[] siblings = getSiblingNodes(viewer.getInput());
            if (siblings.length > 0) {
                return siblings[siblings.length - 1];
            }
            // With no siblings an empty array is returned, not null, so it never equals a real
            // node in getNextNode.
            return siblings;
        }

        protected Object getFirstNode() {
            final Object[] siblings = getSiblingNodes(viewer.getInput());
            if (siblings.length != 0) {
                return siblings[0];
            }
            return null;
        }

    }

}
