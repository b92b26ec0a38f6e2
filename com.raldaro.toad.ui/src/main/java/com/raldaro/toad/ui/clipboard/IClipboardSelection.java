/*
 * An ISelection that also exposes its content as plain text.
 */
package com.raldaro.toad.ui.clipboard;

import org.eclipse.jface.viewers.ISelection;

public interface IClipboardSelection extends ISelection {

	String getSelectedText();

	@Override
	String toString();

}
