/*
 * Select-all action bound to the workbench select-all command ID, with an empty icon; it runs the
 * select-all operation on the given target.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.ui.IActionBars;

@Deprecated
public class SelectAllAction extends AbstractCommonEclipseTextAction {
	public SelectAllAction(IActionBars bars, ITextOperationTarget operationTarget) {
		super(bars, "org.eclipse.ui.edit.selectAll", "Select &All",
				"Select &All", ImageAdapter.EMPTY_16,
				ITextOperationTarget.SELECT_ALL, operationTarget);
	}
}
