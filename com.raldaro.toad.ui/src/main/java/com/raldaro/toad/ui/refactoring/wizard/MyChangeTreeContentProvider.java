package com.raldaro.toad.ui.refactoring.wizard;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The change tree of the refactoring preview: the input is the list of root nodes, and each node
 * gives its own children and parent.
 */
public class MyChangeTreeContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List<?>) {
			return ((List<?>) inputElement).toArray();
		}
		// An input that is not a list is treated as a single node whose children are the roots.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IChangeTreeNode) {
			return ((IChangeTreeNode) parentElement).getChildren();
		}
		// Anything that is not a change node has no children and, below, no parent.
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return element instanceof IChangeTreeNode ? ((IChangeTreeNode) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return element instanceof IChangeTreeNode && ((IChangeTreeNode) element).hasChildren();
	}
}
