package com.raldaro.toad.ui.wizards.data;

import java.util.Map;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider for a map input: the viewer shows the keys in the map's order, and callers look
 * the chosen key up in the map for its value.
 */
public class MapContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Map) {
			// Key order follows the map's iteration order, which a HashMap does not fix. Non-map
			// inputs show nothing.
			return ((Map<?, ?>) inputElement).keySet().toArray();
		}
		return new Object[0];
	}
}
