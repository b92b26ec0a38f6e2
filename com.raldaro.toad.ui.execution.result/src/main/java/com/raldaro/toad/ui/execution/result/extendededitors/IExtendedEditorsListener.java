/*
 * Callback given each opened extended editor, and told without arguments when the editors close.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;

public interface IExtendedEditorsListener {

	void extendedEditorOpened(IExtendedEditor editor);

	void extendedEditorsClosed();
	
}
