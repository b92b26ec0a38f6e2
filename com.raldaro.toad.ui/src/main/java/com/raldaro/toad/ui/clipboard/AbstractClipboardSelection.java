/*
 * Base clipboard selection whose single text field subclasses fill in. Both null and zero-length
 * text count as empty, and toString returns the same text.
 */
package com.raldaro.toad.ui.clipboard;

public abstract class AbstractClipboardSelection implements IClipboardSelection {

	protected String text = null;

	@Override
	public String getSelectedText() {
		return text;
	}

	@Override
	public final boolean isEmpty() {
		return text == null || text.length() == 0;
	}

	@Override
	public final String toString() {
		return text;
	}

}
