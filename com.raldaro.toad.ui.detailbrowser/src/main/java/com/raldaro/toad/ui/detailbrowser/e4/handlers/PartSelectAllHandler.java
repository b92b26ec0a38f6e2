/*
 * Selects all text in the injected text operation target, and is enabled only while that target
 * reports it can perform SELECT_ALL.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class PartSelectAllHandler {

	@Execute
	public void execute(ITextOperationTarget target) {
		target.doOperation(ITextOperationTarget.SELECT_ALL);
	}

	@CanExecute
	public boolean canExecute(ITextOperationTarget target) {
		return target.canDoOperation(ITextOperationTarget.SELECT_ALL);
	}
}
