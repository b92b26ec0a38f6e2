package com.raldaro.toad.ui.view.handlers;

import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.ITextOperationTarget;

/**
 * Copies from whatever text operation target the active part adapts to; parts that are not
 * adaptable or have no target do nothing.
 */
public class CopyHandler
{
	@Execute
	public void execute(MPart part)
	{
		InstanceOfConditionResolver.of(part.getObject(), IAdaptable.class)
				.isInstanceOf(a -> Optional.ofNullable((ITextOperationTarget) a.getAdapter(ITextOperationTarget.class))
						.ifPresent(ot -> ot.doOperation(ITextOperationTarget.COPY)));
	}
	
	@CanExecute
	public boolean canExecute(MPart part)
	{
		// An AtomicBoolean is used because the lambda cannot assign a local; it stays false unless
		// a target exists and allows COPY.
		AtomicBoolean canExecute = new AtomicBoolean(false);
		InstanceOfConditionResolver.of(part.getObject(), IAdaptable.class)
				.isInstanceOf(a -> Optional.ofNullable((ITextOperationTarget) a.getAdapter(ITextOperationTarget.class))
						.ifPresent(ot -> canExecute.set(ot.canDoOperation(ITextOperationTarget.COPY))));
		return canExecute.get();
	}
}
