package com.raldaro.toad.ui.api;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Register as focus listener on a part's controls so setFocus can return focus to the last one
 * that held it.
 */
public class PartFocusControl extends FocusAdapter {
	private Control lastFocusedControl;
	
	/**
	 * Capable of finding currently focused control inside a part
	 */
	public PartFocusControl() {
	}

	
	public void setFocus() {
		// The remembered control may have been disposed after it gained focus; calling setFocus on
		// it then would throw.
		if (lastFocusedControl!=null && !lastFocusedControl.isDisposed()) {
			lastFocusedControl.setFocus();
		}
	}
	
	
	@Override
	public void focusGained( final FocusEvent e ) {
		// Widget is cast to Control, so this listener must only be added to Controls.
		lastFocusedControl = (Control) e.widget;
	}
	
	/**
	 * Manually set the focused control. Usually {@link #focusGained(FocusEvent)} does this, but it might not be called,
	 * because parent composite didn't receive {@link FocusEvent} while it was conceptually focused
	 */
	public void setControl(Control control) {
		// A null control makes setFocus do nothing.
		lastFocusedControl = control;
	}
	

}
