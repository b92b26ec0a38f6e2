package com.raldaro.toad.ui.view.handlers;

import com.raldaro.toad.ui.clipboard.IClipboardSelection;
import com.raldaro.toad.ui.util.TextClipboard;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

/**
 * Copies from whatever text operation target the active part adapts to; a part with no target
 * copies the text of its clipboard selection (the Object Explorer: the selected objects' names),
 * and parts that are not adaptable or have neither do nothing.
 */
public class CopyHandler
{
	@Execute
	public void execute(MPart part)
	{
		InstanceOfConditionResolver.of(part.getObject(), IAdaptable.class)
				.isInstanceOf(a -> Optional.ofNullable(a.getAdapter(ITextOperationTarget.class))
						.ifPresentOrElse(ot -> ot.doOperation(ITextOperationTarget.COPY), () -> getClipboardSelection(a).ifPresent(this::copy)));
	}
	
	@CanExecute
	public boolean canExecute(MPart part)
	{
		// An AtomicBoolean is used because the lambda cannot assign a local; it stays false unless
		// a target allows COPY or, with no target, the clipboard selection holds text.
		AtomicBoolean canExecute = new AtomicBoolean(false);
		InstanceOfConditionResolver.of(part.getObject(), IAdaptable.class)
				.isInstanceOf(a -> Optional.ofNullable(a.getAdapter(ITextOperationTarget.class))
						.ifPresentOrElse(ot -> canExecute.set(ot.canDoOperation(ITextOperationTarget.COPY)), () -> canExecute.set(getClipboardSelection(a).isPresent())));
		return canExecute.get();
	}

	private Optional<IClipboardSelection> getClipboardSelection(IAdaptable a)
	{
		return Optional.ofNullable(a.getAdapter(IClipboardSelection.class)).filter(s -> !s.isEmpty());
	}

	private void copy(IClipboardSelection selection)
	{
		try (TextClipboard clipboard = new TextClipboard(new Clipboard(Display.getCurrent())))
		{
			clipboard.fill(selection.getSelectedText());
		}
		catch (Exception e)
		{
			Logger.getLogger(getClass()).error(e);
		}
	}
}
