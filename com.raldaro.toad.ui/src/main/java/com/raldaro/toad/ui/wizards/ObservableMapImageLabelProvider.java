/*
 * Label provider over observable maps that lets subclasses decide per cell whether to show an
 * image instead of text. getColumnImage always returns null, so images are only available through
 * getCellImage. getColumnText returns null for any cell whose value a subclass marks as an image.
 */
package com.raldaro.toad.ui.wizards;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.swt.graphics.Image;

public abstract class ObservableMapImageLabelProvider extends ObservableMapLabelProvider {
	/**
	 * The same maps given to the superclass, kept so subclasses can read a cell value by column
	 * index.
	 */
	protected final IObservableMap[] columnValueMaps;

	public ObservableMapImageLabelProvider(final IObservableMap[] attributeMaps) {
		super(attributeMaps);
		this.columnValueMaps = attributeMaps;
	}

	public Image getCellImage(final Object element, final int columnIndex) {
		// A null element never asks the subclass and falls back to the superclass image.
		if (element != null && isCellValueImage(element, columnIndex)) {
			return getCellValueImage(element, columnIndex);
		}
		else {
			return super.getColumnImage(element, columnIndex);
		}
	}

	@Override
	public Image getColumnImage(final Object element, final int columnIndex) {
		return null;
	}

	protected abstract Image getCellValueImage(Object element, int columnIndex);

	@Override
	public String getColumnText(final Object element, final int columnIndex) {
		if (isCellValueImage(element, columnIndex)) {
			return null;
		}
		else {
			return super.getColumnText(element, columnIndex);
		}
	}

	protected abstract boolean isCellValueImage(Object element, int columnIndex);
}
