/*
 * Shows content-assist proposals on the active text operation target and is enabled only when that
 * target reports it can perform the operation.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.ISourceViewer;

public class ContentAssistHandler {

	@Execute
	public void execute(@Active ITextOperationTarget part) {
		part.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
	}

	@CanExecute
	public boolean canExecute(@Active ITextOperationTarget part) {
		return part.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
	}

}
