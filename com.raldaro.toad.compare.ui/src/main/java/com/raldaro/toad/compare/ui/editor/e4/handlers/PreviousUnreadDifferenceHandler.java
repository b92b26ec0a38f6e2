/*
 * Selects the previous difference in the compare tree by reusing the forward handler with a
 * selector that steps backwards. The selector moves to the preceding sibling, or climbs to the
 * parent when there is none. It then descends to the last leaf of the node it reaches, and wraps
 * to the last node once it passes the first.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;

public class PreviousUnreadDifferenceHandler extends NextUnreadDifferenceHandler {

    public static class NextDifferenceSelector extends NextUnreadDifferenceHandler.NextDifferenceSelector {

        public NextDifferenceSelector(CompareTreeViewer treeViewer) {
            super(treeViewer);
        }

        @Override
        protected Object getNextNode(Object node, boolean isFirstOnList) {
            Object[] parentNodes = getSiblingNodes(node);
            for (int i = 0; i < parentNodes.length; i++) {
                // A match at index i > 0 returns the preceding sibling, or the node itself when
                // isFirstOnList is set; for example, with siblings [a,b,c] and node c, it returns
                // b, or c when isFirstOnList is set. A match at index 0 falls through and climbs.
                if (parentNodes[i].equals(node) && i > 0) {
                    return parentNodes[i - (isFirstOnList ? 0 : 1)];
                }
            }
            // Climbing stops at the first node. Reaching it, or a null parent, means the start has
            // been passed, so the selection wraps through handleLastNodeSelected and null is
            // returned.
            if (node != null && !node.equals(getFirstNode())) {
                return getNextNode(provider.getParent(node), isFirstOnList);
            }
            handleLastNodeSelected();
            return null;
        }

        @Override
        protected Object getTreeLeaf(Object node) {
            Object leaf = node;
            // Follows the last child at each level until a node without children is reached, which
            // gives the deepest last leaf of the subtree.
            for (int lenght = getChildren(leaf).length; lenght > 0; lenght = getChildren(leaf).length) {
                leaf = getChildren(leaf)[lenght - 1];
            }
            return getLeaf(leaf);
        }

        @Override
        protected void selectNextNode(Object node, boolean isFirstOnList) {
            Object treeLeaf = getNext(node, isFirstOnList);
            if (treeLeaf != null) {
                expandNode(treeLeaf);
            }
        }

        @Override
        protected Object getNext(Object node, boolean isFirstOnList) {
            Object nextNode = getNextNode(node, isFirstOnList);
            if (nextNode != null) {
                return getTreeLeaf(nextNode);
            }
            return null;
        }

        @Override
        protected Object getStartingNode() {
            return getLastNode();
        }

        @Override
        protected void handleLastNodeSelected() {
            // Wraps only when a node exists. isFirstOnList is true so that getNextNode returns the
            // last node itself instead of its predecessor when the node sits at index > 0.
            if (nodeExists(true)) {
                selectNextNode(getLastNode(), true);
            }
        }
    }

    @Override
    protected NextUnreadDifferenceHandler.NextDifferenceSelector createNextDiffSelector(CompareTreeViewer treeViewer) {
        return new PreviousUnreadDifferenceHandler.NextDifferenceSelector(treeViewer);
    }
}
