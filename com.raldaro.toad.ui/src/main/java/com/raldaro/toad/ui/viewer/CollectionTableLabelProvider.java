/*
 * Table label provider that handles placeholder rows before subclasses see them. A
 * LoadingCollectionsObject gets its DboImageProvider image and the text "Loading..." in column 0,
 * and nothing in other columns. Every other element goes to the hooks doGetColumnText and
 * doGetColumnImage. Both public methods are final, so a subclass cannot skip the placeholder
 * check.
 */
package com.raldaro.toad.ui.viewer;

import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.ui.images.DboImageProvider;

import org.eclipse.swt.graphics.Image;

public abstract class CollectionTableLabelProvider<T> extends SimpleTableLabelProvider {

	protected abstract String doGetColumnText(Object element, int columnIndex);

	protected Image doGetColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public final Image getColumnImage(Object element, int columnIndex) {
		if (element instanceof LoadingCollectionsObject) {
			if (columnIndex == 0) {
				return DboImageProvider.get((LoadingCollectionsObject) element).getImage();
			}
			return null;

		}
		return doGetColumnImage(element, columnIndex);

	}

	@Override
	public final String getColumnText(Object element, int columnIndex) {
		if (element instanceof LoadingCollectionsObject) {
			if (columnIndex == 0) {
				return "Loading...";
			}
			return "";
		}
		return doGetColumnText(element, columnIndex);
	}

}
