/*
 * Labels viewer elements that are database object containers, showing each container's name and an
 * image looked up through DboImageProvider for that container.
 */
package com.raldaro.toad.ui.common.labelProvider;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.images.DboImageProvider;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public final class ContainerLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		// Expects IDboContainer elements, as getImage does.
		return ((IDboContainer) element).getName();
	}

	@Override
	public Image getImage(Object element) {
		// Any element that is not an IDboContainer fails here with a ClassCastException.
		return DboImageProvider.get((IDboContainer) element).getImage();
	}

}
