/*
 * Accessibility adapter that presents the whole ImageCombo to assistive technology as one combo
 * box. It has no children, a normal state, its on-screen bounds, and the current text field
 * contents as its value.
 */
package com.raldaro.toad.ui.widgets.imagecombo;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

final class ControlAccessibelAdapter extends AccessibleControlAdapter {

	private final ImageCombo imageCombo;

	ControlAccessibelAdapter(ImageCombo imageCombo) {
		this.imageCombo = imageCombo;
	}


	@Override
	public void getChildAtPoint(AccessibleControlEvent e) {
		// The point arrives in display coordinates. childID is set only on a hit and is left
		// unchanged otherwise.
		Point testPoint = imageCombo.toControl(e.x, e.y);
		if (imageCombo.getBounds().contains(testPoint)) {
			e.childID = ACC.CHILDID_SELF;
		}
	}


	@Override
	public void getChildCount(AccessibleControlEvent e) {
		// Zero children, so the combo's inner parts are not exposed as separate accessible
		// objects.
		e.detail = 0;
	}


	@Override
	public void getLocation(AccessibleControlEvent e) {
		Rectangle location = imageCombo.getBounds();
		// getBounds is relative to the parent, so the parent converts the origin to display
		// coordinates; width and height need no conversion.
		Point pt = imageCombo.getParent().toDisplay(location.x, location.y);
		e.x = pt.x;
		e.y = pt.y;
		e.width = location.width;
		e.height = location.height;
	}

	@Override
	public void getRole(AccessibleControlEvent e) {
		e.detail = ACC.ROLE_COMBOBOX;
	}

	@Override
	public void getState(AccessibleControlEvent e) {
		e.detail = ACC.STATE_NORMAL;
	}

	@Override
	public void getValue(AccessibleControlEvent e) {
		e.result = imageCombo.text.getText();
	}

}
