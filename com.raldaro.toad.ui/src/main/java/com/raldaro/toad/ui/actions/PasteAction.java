/*
 * Paste action bound to the workbench paste command ID; it runs the paste operation on the given
 * target through the base text action.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.ui.IActionBars;

@Deprecated
public class PasteAction extends AbstractCommonEclipseTextAction {
	public PasteAction(IActionBars bars, ITextOperationTarget operationTarget) {
		super(bars, "org.eclipse.ui.edit.paste", "&Paste", "Paste",
				ImageAdapter.PASTE, ITextOperationTarget.PASTE, operationTarget);
	}
}
