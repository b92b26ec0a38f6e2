/*
 * Supplies table rows from a model collection. A loaded collection gives its contents. An unloaded
 * one with a parent starts an asynchronous load through the parent's connector and shows one
 * placeholder row meanwhile. Focus on the given control picks critical rather than preferred load
 * priority.
 */
package com.raldaro.toad.ui.views;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;

import org.eclipse.swt.widgets.Control;

public class ModelCollectionContentProvider extends SimpleTableContentProvider {

	private final Control control;

	public ModelCollectionContentProvider(Control aControl) {
		control = aControl;
	}

	@Override
	public Object[] getElements(Object element) {
		IDboCollection<?> collection = null;
		if (element instanceof IDboCollection<?>) {
			collection = (IDboCollection<?>) element;
		}
		// Null or any input that is not a collection yields an empty array.
		if (collection == null) {
			return new Object[0];
		}
		if (collection.isLoaded()) {
			return collection.toArray();
		}
		IDbo parent = collection.getParent();
		// A collection without a parent has no connector to load through, so its current contents
		// are returned as they are.
		if (parent != null) {
			if (hasFocus()) {
				parent.getConnector().asyncResolveCollectionCritical(collection);
			} else {
				parent.getConnector().asyncResolveCollectionPreferred(collection);
			}
			return new Object[] {new LoadingCollectionsObject()};
		} else {
			return collection.toArray();
		}
	}

	public boolean hasFocus() {
		// A missing or disposed control counts as unfocused, so loading uses the preferred
		// priority.
		if ((control == null) || control.isDisposed()) {
			return false;
		}
		return control.isFocusControl();
	}
}
