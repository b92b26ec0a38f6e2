/*
 * Copies the tool item's checked state into the owning part's context under
 * highlightBracketsContent, where code reading that key sees the toggle; with no CanExecute
 * method, e4 treats it as always enabled.
 */
package com.raldaro.toad.ui.execution.result.extendededitors.handlers;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class HighlightBracketsContentHandler {
	@Execute
	public void execute(final MPart part, final MToolItem toolItem) {
		IEclipseContext context = part.getContext();
		context.set("highlightBracketsContent", toolItem.isSelected());
	}
}
