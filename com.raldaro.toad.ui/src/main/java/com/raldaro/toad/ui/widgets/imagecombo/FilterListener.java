/*
 * Listener for ImageCombo events. It closes the dropdown when an enclosing scrollable scrolls, and
 * otherwise reports a focus-out to the combo for events from controls in its own shell.
 */
package com.raldaro.toad.ui.widgets.imagecombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

final class FilterListener implements Listener {

	private final ImageCombo imageCombo;

	FilterListener(ImageCombo imageCombo) {
		this.imageCombo = imageCombo;
	}

	/**
	 * Scrolling the dropdown table itself is ignored; an enclosing scrollable that the combo
	 * reports as scrolling closes the list.
	 */
	void handleScroll(Event event) {
		ScrollBar scrollBar = (ScrollBar) event.widget;
		Control scrollableParent = scrollBar.getParent();
		if (scrollableParent.equals(imageCombo.table)) {
			return;
		}
		if (imageCombo.isParentScrolling(scrollableParent)) {
			imageCombo.dropDown(false);
		}
	}


	@Override
	public void handleEvent(Event event) {
		// Events can still arrive after the combo is disposed, so they are dropped here.
		if (imageCombo.isDisposed()) {
			return;
		}
		if (event.type == SWT.Selection) {
			if (event.widget instanceof ScrollBar) {
				handleScroll(event);
			}
			return;
		}
		// Any non-Selection event from a control in the combo's own shell is treated as focus
		// leaving the combo; events from other shells are ignored.
		Shell shell = ((Control) event.widget).getShell();
		if (shell == imageCombo.getShell()) {
			imageCombo.handleFocus(SWT.FocusOut);
		}
	}

}
