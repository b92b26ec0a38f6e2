/*
 * Forwards select-all to the text operation target in the injection context, and enables the
 * command only while that target reports select-all as possible.
 */
package com.raldaro.toad.ui.execution.result.extendededitors.handlers;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class SelectAllHandler {
	@Execute
	public void execute(final ITextOperationTarget target) {
		target.doOperation(ITextOperationTarget.SELECT_ALL);
	}

	@CanExecute
	public boolean canExecute(final ITextOperationTarget target) {
		return target.canDoOperation(ITextOperationTarget.SELECT_ALL);
	}
}
