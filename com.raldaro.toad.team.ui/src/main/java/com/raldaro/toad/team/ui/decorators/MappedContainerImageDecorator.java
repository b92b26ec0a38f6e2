/*
 * Adds a bottom-left overlay to a container's label, using the active variant when the container
 * reports itself as current and the plain mapped variant otherwise.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.viewers.IDecoration;

public class MappedContainerImageDecorator implements IVcsDecorator {

	private final IDboContainer container;

	public MappedContainerImageDecorator(IDboContainer container) {
		this.container = container;
	}

	@Override
	public void decorate(IDecoration decoration) {
		if (container.isCurrentContainer()) {
			decoration.addOverlay(ImageAdapter.MAPPED_ACTIVE_DB.getImageDescriptor(), IDecoration.BOTTOM_LEFT);
		} else {
			decoration.addOverlay(ImageAdapter.MAPPED_DB.getImageDescriptor(), IDecoration.BOTTOM_LEFT);
		}
	}

}
