/*
 * Base table label provider with defaults for every label, color and font query. Column 0 shows
 * the DboImageProvider image of an IDbo and the text "Loading..." for a LoadingCollectionsObject.
 * Other columns show no image and empty text. Colors and fonts are null, leaving the table
 * defaults.
 */
package com.raldaro.toad.ui.viewer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public abstract class SimpleTableLabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider {

	/**
	 * Listeners are not kept, so this provider never notifies the viewer of label changes;
	 * removeListener is a no-op to match.
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return columnIndex == 0 ? OptionalInstance.of(element, IDbo.class)
				.map(DboImageProvider::get)
				.map(IImageAdapter::getImage)
				.orElseGet(() -> null)
				: null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex == 0 && element instanceof LoadingCollectionsObject) {
			return "Loading...";
		}

		return "";
	}

	@Override
	public Font getFont(Object element, int columnIndex) {
		return null;
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	/**
	 * false means no property change ever requires a label update.
	 */
	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}
}
