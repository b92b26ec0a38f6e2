package com.raldaro.toad.ui.refactoring.wizard;

import org.eclipse.ltk.core.refactoring.Change;

/**
 * This interface is used for implementation tree in Refactor Wizard page. Every node of tree
 * must implements this interface.
 */
public interface IChangeTreeNode {

    /**
     * Sets the node change object (i.e. IChangeable object).
     */
	public void setChange(Change change);

    /**
     * Adds the given node as a child of this node.
     *
     * @param  node the child node object.
     */
    public void addChild(IChangeTreeNode node);

    /**
     * Gets child elements array object.
     */
    public Object[] getChildren();

    /**
     * Returns true if container has children items.
     */
    public boolean hasChildren();

    /**
     * Gets parent.
     */
    public Object getParent();

    /**
     * Gets container change object.
     */
    public Change getChange();

    /**
     * Returns true if selection state change is allowed for this node.
     */
    public boolean isSelectionChangeAllowed();

    /**
     * Gets default value of selection.
     */
    public boolean getDefaultSelectionState();
    
    /**
     * @return true, if node is regExpOccurrence
     */
    public boolean isRegExpOccurrence();

}
