/*
 * Wide variant of the connection label provider. Connectors with a colour get the wide swatch; all
 * others get the blank 16 image instead of null.
 */
package com.raldaro.toad.ui.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

public final class WideConnectionLabelProvider extends ConnectionLabelProvider {

	@Override
	public Image getImage(Object element) {
		if (((IConnector) element).getProperties().getUseConnectionColor()) {
            return ConnectionColorImageFactory.getConnectionColorImage((IConnector) element, true).getImage();
		}
		return ImageAdapter.EMPTY_16.getImage();
	}

}
