package com.raldaro.toad.ui.editor.e4.handlers;

import com.raldaro.toad.ui.editor.ISourceEditor;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Triggers a revert to saved on the specified source editor.
 */
public class RevertToSavedHandler {
	
	/**
	 * Runs only when isEnabled allows it, that is, when the editor has unsaved changes.
	 */
	@Execute
	private void execute(ISourceEditor editor) {
		editor.doRevertToSaved();
	}
	
	/**
	 * Reverting is offered only for a dirty editor, since there is nothing to revert otherwise.
	 */
	@CanExecute
	private boolean isEnabled(ISourceEditor editor) {
		return editor.isDirty();
	}

}
