// Stand-in for Nebula Grid's CellSelection (org.eclipse.nebula.jface.gridviewer.internal), written from its callers:
// the rows holding selected cells, each with the column indices of its selected cells.
package org.eclipse.nebula.jface.gridviewer.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.IElementComparer;

public class CellSelection extends SelectionWithFocusRow {
	private final List<Object> elements;
	private final List<List<Integer>> indices;
	private final IElementComparer comparer;

	/**
	 * @param indices one list of column indices per element, in the same order
	 */
	public CellSelection(List<?> elements, List<List<Integer>> indices, Object focusElement, IElementComparer comparer) {
		super(elements, focusElement, comparer);
		this.elements = new ArrayList<>(elements);
		this.indices = indices;
		this.comparer = comparer;
	}

	/**
	 * The column indices of the selected cells of the element, empty when it has none.
	 */
	public List<Integer> getIndices(Object element) {
		for (int i = 0; i < elements.size(); i++) {
			Object candidate = elements.get(i);
			if (candidate == element || (comparer != null ? comparer.equals(candidate, element) : element != null && element.equals(candidate))) {
				return indices.get(i);
			}
		}
		return Collections.emptyList();
	}
}
