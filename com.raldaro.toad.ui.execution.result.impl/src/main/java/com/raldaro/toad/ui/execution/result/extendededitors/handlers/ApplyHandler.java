/*
 * Commits the extended editor found in the injection context and closes it; the command is enabled
 * only while that editor is active and reports that it can apply.
 */
package com.raldaro.toad.ui.execution.result.extendededitors.handlers;

import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ApplyHandler {
	@Execute
	public void execute(final IExtendedEditor editor) {
		editor.saveAndClose();
	}

	@CanExecute
	public boolean canExecute(final IExtendedEditor editor) {
		return (editor.isEditorActive() && editor.canApply());
	}
}
