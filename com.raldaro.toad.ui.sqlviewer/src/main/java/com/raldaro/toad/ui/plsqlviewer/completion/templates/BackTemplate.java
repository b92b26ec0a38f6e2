/*
 * Builds a Back... completion entry with BACK priority and auto-assist on, named by the given
 * prefix plus Back...; getImage swaps in a left-arrow icon.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

public class BackTemplate extends SqlTemplate{
	
	public BackTemplate(String prefix, String pattern) {
		super(prefix + "Back...", ImageAdapter.TEMPLATE.getImage(), 
				"Back...", pattern, null, TemplatePriority.BACK);
		setAutoAssist(true);
	}

	@Override
	public Image getImage() {
		return ImageAdapter.ARROW_LEFT.getImage();
	}
}
