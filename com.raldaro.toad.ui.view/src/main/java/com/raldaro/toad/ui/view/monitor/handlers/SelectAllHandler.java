/*
 * Runs select-all through the ITextOperationTarget adapter of the active part's object. Nothing
 * happens if the object is not IAdaptable or has no such adapter.
 */
package com.raldaro.toad.ui.view.monitor.handlers;

import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.ITextOperationTarget;

public class SelectAllHandler {

	@Execute
	public void execute(final MPart part) {
		InstanceOfConditionResolver.of(part.getObject(), IAdaptable.class).isInstanceOf(adaptable -> Optional.ofNullable(adaptable.getAdapter(
				ITextOperationTarget.class)).ifPresent(target -> target.doOperation(ITextOperationTarget.SELECT_ALL)));
	}

	@CanExecute
	public boolean canExecute(final MPart part) {
		// An AtomicBoolean lets the lambda set the result. It stays false when the object is not
		// IAdaptable or the adapter is missing, so the command is disabled there.
		AtomicBoolean canExecute = new AtomicBoolean(false);
		InstanceOfConditionResolver.of(part.getObject(), IAdaptable.class).isInstanceOf(adaptable -> Optional.ofNullable(adaptable.getAdapter(ITextOperationTarget.class)).ifPresent(
				target -> canExecute.set(target.canDoOperation(ITextOperationTarget.SELECT_ALL))));
		return canExecute.get();
	}
}
