/*
 * Holds the selection and expanded tree paths saved for one connector, which the viewer stores
 * when switching away and reapplies when switching back.
 */
package com.raldaro.toad.ui.objectexplorer.viewer;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;

class TreeMemento {
	private final TreePath[] expandedTreePaths;

	private final ISelection selection;

	public TreeMemento(ISelection selection, TreePath[] expandedTreePaths) {
		this.selection = selection;

		this.expandedTreePaths = expandedTreePaths;
	}

	public TreePath[] getExpandedTreePaths() {
		return expandedTreePaths;
	}

	public ISelection getSelection() {
		return selection;
	}
}
