/*
 * Selects the whole text of a CCombo or Text when it gains focus; one stateless shared instance
 * serves every widget.
 */
package com.raldaro.toad.ui.controls;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

public final class SelectTextListener extends FocusAdapter {

	public static final SelectTextListener instance = new SelectTextListener();
	
	private SelectTextListener() {
	}

	@Override
	public void focusGained(FocusEvent e) {
		Object widget = e.getSource();
		// For a CCombo the selection runs from 0 to the text length, e.g. (0, 5) for "hello";
		// other sources are left unchanged.
		if (widget instanceof CCombo) {
			((CCombo)widget).setSelection(new Point(0, ((CCombo)widget).getText().length()));	
		} else if (widget instanceof Text) {
			((Text) widget).selectAll();
		}
	}

}
