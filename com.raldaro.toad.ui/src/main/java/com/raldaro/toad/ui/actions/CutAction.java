/*
 * Cut action bound to the workbench cut command ID; its enablement is computed once by the base
 * constructor, and this class adds no selection listener.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.ui.IActionBars;

@Deprecated
public class CutAction extends AbstractCommonEclipseTextAction {
	public CutAction(IActionBars bars, ITextOperationTarget textOperationTarget) {
		super(bars, "org.eclipse.ui.edit.cut", "C&ut", "Cut", ImageAdapter.CUT,
				ITextOperationTarget.CUT, textOperationTarget);
	}
}
