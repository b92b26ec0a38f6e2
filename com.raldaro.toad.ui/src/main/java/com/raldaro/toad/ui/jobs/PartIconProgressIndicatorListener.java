/*
 * Replaces a part's icon with each progress image, then restores the icon the part had when this
 * listener was built once progress finishes; both calls first drop the part's transient
 * "IconUriForPart" entry.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.ui.progress.IProgressIndicatorListener;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class PartIconProgressIndicatorListener implements IProgressIndicatorListener {

	private static final String ICON_KEY = "IconUriForPart";
	
	private final MPart part;
	private final String originalIcon;

	public PartIconProgressIndicatorListener(MPart part) {
		this.part = part;
		// The icon is captured only once, here, so any icon set on the part later is overwritten
		// by progressFinished.
		this.originalIcon = part.getIconURI();
	}

	@Override
	public void updateProgress(IImageAdapter image) {
		part.getTransientData().remove(ICON_KEY);
		part.setIconURI(image.getIconURI());
	}

	@Override
	public void progressFinished() {
		part.getTransientData().remove(ICON_KEY);
		part.setIconURI(originalIcon);
	}
}
