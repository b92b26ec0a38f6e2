// Stand-in for Nebula Grid's SelectionWithFocusRow (org.eclipse.nebula.jface.gridviewer.internal), written from its
// callers: a row selection that also names the row holding the focus.
package org.eclipse.nebula.jface.gridviewer.internal;

import java.util.List;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.StructuredSelection;

public class SelectionWithFocusRow extends StructuredSelection {
	private final Object focusElement;

	public SelectionWithFocusRow(List<?> elements, Object focusElement, IElementComparer comparer) {
		super(elements, comparer);
		this.focusElement = focusElement;
	}

	public Object getFocusElement() {
		return focusElement;
	}
}
