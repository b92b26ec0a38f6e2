/*
 * Stores whether the tool item is checked as the boolean highlightBrackets in the owning part's
 * context; each click overwrites the value, so the context holds the state from the latest click.
 */
package com.raldaro.toad.ui.execution.result.extendededitors.handlers;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class HighlightBracketsHandler {
	@Execute
	public void execute(final MPart part, final MToolItem toolItem) {
		IEclipseContext context = part.getContext();
		context.set("highlightBrackets", toolItem.isSelected());
	}

	@CanExecute
	public boolean canExecute(final MPart part, final MToolItem toolItem) {
		// Always enabled, so the toggle can be switched on or off at any time.
		return true;
	}
}
