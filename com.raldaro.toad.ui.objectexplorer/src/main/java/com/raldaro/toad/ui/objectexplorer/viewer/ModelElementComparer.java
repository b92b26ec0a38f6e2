package com.raldaro.toad.ui.objectexplorer.viewer;

import org.eclipse.jface.viewers.IElementComparer;

/**
 * Tree elements match when they are the same node or equal ones, so a node that equals nothing
 * (e.g. one whose object has no parent) is still found in the tree.
 */
public class ModelElementComparer implements IElementComparer {

	@Override
	public boolean equals(Object a, Object b) {
		// Identity is checked first, so null matches null and a node that equals nothing still
		// matches itself.
		return a == b || (a != null && a.equals(b));
	}

	@Override
	public int hashCode(Object element) {
		// Null hashes to 0, in line with equals treating two nulls as equal.
		return element == null ? 0 : element.hashCode();
	}
}
