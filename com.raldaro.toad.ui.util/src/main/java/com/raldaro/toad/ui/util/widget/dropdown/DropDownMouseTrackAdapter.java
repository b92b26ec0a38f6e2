/*
 * Sets the label's hover flag when the pointer enters or leaves it and repaints.
 * DropDownPaintListener can then add or remove the hover highlight.
 */
package com.raldaro.toad.ui.util.widget.dropdown;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class DropDownMouseTrackAdapter extends MouseTrackAdapter {

	private final DropDownLabel dropDownLabel;

	DropDownMouseTrackAdapter(DropDownLabel dropDownLabel) {
		this.dropDownLabel = dropDownLabel;
	}

	@Override
	public void mouseEnter(MouseEvent e) {
		dropDownLabel.setHover(true);
		// Events may arrive after disposal, so redraw is skipped then.
		if (!dropDownLabel.isDisposed()) {
			dropDownLabel.redraw();
		}
	}

	@Override
	public void mouseExit(MouseEvent e) {
		dropDownLabel.setHover(false);
		if (!dropDownLabel.isDisposed()) {
			dropDownLabel.redraw();
		}
	}

}
