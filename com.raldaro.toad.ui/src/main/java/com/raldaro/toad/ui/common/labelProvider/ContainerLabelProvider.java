package com.raldaro.toad.ui.common.labelProvider;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.images.IconFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public final class ContainerLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		// Expects IDboContainer elements, yet getImage casts the same element to IContainer; an
		// element must satisfy both casts.
		return ((IDboContainer) element).getName();
	}

	@Override
	public Image getImage(Object element) {
		return IconFactory.get((IContainer) element);
	}

}
