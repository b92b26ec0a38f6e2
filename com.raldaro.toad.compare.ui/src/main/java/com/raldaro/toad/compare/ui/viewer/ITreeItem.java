package com.raldaro.toad.compare.ui.viewer;

/**
 * Elements of the object model, to be shown as entries in a {@code TreeViewer}.
 */
public interface ITreeItem {

    /**
     * @return the tree parent corresponding to this, null if no parent exists in the tree hierarchy.
     */
    public ITreeItem getTreeParent();

    /**
     * Sets the parent returned by getTreeParent; null means a root item.
     */
    public void setTreeParent(ITreeItem parent);
}
