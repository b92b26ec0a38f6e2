package com.raldaro.toad.ui.viewer.tree;

import com.raldaro.toad.core.IConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class which implements tree root nodes cache for own tree viewer class
 **/
public abstract class AbstractLoadableTree<T>
{
	/**
	 * The list is handed out live by getRootNodes, so callers fill and read it directly; clear()
	 * empties it in place.
	 */
	private final List<T> rootNodes = new ArrayList<T>();

	private TreeLoadRunnable<T> treeLoadRunnable;
	
	private boolean initialized;
	
	public List<T> getRootNodes() {
		return rootNodes;
	}

	public abstract boolean isLoaded();
	
	public TreeLoadRunnable<T> getTreeLoadRunnable() {
		return treeLoadRunnable;
	}

	public void setTreeLoadRunnable(TreeLoadRunnable<T> aTreeLoadRunnable) {
		treeLoadRunnable = aTreeLoadRunnable;
	}
	
	/**
	 * @return connector with which this tree is associated
	 */
	public abstract IConnector getConnector();
	
	/**
	 * Resets the initialized flag too, so a tree that was cleared reports as not initialized until
	 * a load finishes again.
	 */
	public void clear() {
		rootNodes.clear();
		initialized = false;
	}
	
	/**
	 * @return was already tree loading refreshed?
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * @param aInitialized set whether was initialized this loadable tree
	 */
	public void setInitialized(boolean aInitialized) {
		initialized = aInitialized;
	}
}
