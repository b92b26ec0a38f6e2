/*
 * Base structured content provider whose dispose and inputChanged do nothing, leaving only
 * getElements to subclasses.
 */
package com.raldaro.toad.ui.viewer;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public abstract class SimpleTableContentProvider implements IStructuredContentProvider {

	@Override
	public void dispose() {
	}

	@Override
	public abstract Object[] getElements(Object inputElement);

	/**
	 * Subclasses that derive their rows from the input, as DatasetViewer does, override this.
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
