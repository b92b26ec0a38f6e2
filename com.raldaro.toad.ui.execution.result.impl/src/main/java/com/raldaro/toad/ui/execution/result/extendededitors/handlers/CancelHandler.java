/*
 * Discards the injected extended editor's changes and closes it; it needs only an active editor,
 * so it stays enabled even when apply is not possible.
 */
package com.raldaro.toad.ui.execution.result.extendededitors.handlers;

import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class CancelHandler {
	@Execute
	public void execute(final IExtendedEditor editor) {
		editor.cancelAndClose();
	}

	@CanExecute
	public boolean canExecute(final IExtendedEditor editor) {
		return editor.isEditorActive();
	}
}
