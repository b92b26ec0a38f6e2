/*
 * Accessibility adapter for the combo's arrow button that reports its default action as Close
 * while the list is dropped down and as Open otherwise.
 */
package com.raldaro.toad.ui.widgets.imagecombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;

final class ArrowAccessibleControAdapter extends AccessibleControlAdapter {

	private final ImageCombo imageCombo;

	ArrowAccessibleControAdapter(ImageCombo imageCombo) {
		this.imageCombo = imageCombo;
	}

	@Override
	public void getDefaultAction(AccessibleControlEvent e) {
		// Uses SWT's localized standard messages, so screen readers announce the action in the
		// platform language.
		e.result = imageCombo.isDropped()? SWT.getMessage("SWT_Close") : SWT.getMessage("SWT_Open");
	}
}
