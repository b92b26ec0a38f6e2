/*
 * Forwards a delete to the text operation target in the injection context, and enables the command
 * only when that target reports delete as currently possible.
 */
package com.raldaro.toad.ui.execution.result.extendededitors.handlers;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class DeleteHandler {
	@Execute
	public void execute(final ITextOperationTarget target) {
		target.doOperation(ITextOperationTarget.DELETE);
	}

	@CanExecute
	public boolean canExecute(final ITextOperationTarget target) {
		return target.canDoOperation(ITextOperationTarget.DELETE);
	}
}
