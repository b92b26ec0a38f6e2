/*
 * Labels connector elements with their display name. It shows a narrow colour swatch only when the
 * connector uses a connection colour, and no image otherwise. Any element that is not an
 * IConnector fails the casts with a ClassCastException.
 */
package com.raldaro.toad.ui.connection;

import com.raldaro.toad.core.IConnector;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ConnectionLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return ((IConnector) element).getDisplayName();
	}

	@Override
	public Image getImage(Object element) {
		if (((IConnector) element).getProperties().getUseConnectionColor()) {
            return ConnectionColorImageFactory.getConnectionColorImage((IConnector) element, false).getImage();
		}
		return null;
	}

}
