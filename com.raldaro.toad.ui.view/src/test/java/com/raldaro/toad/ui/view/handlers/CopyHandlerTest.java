package com.raldaro.toad.ui.view.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ui.clipboard.AbstractClipboardSelection;
import com.raldaro.toad.ui.clipboard.IClipboardSelection;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class CopyHandlerTest {

	/**
	 * The Object Explorer adapts to no text operation target, only to a clipboard selection (the
	 * selected objects' names), which Edit > Copy and Ctrl+C put on the clipboard.
	 */
	@Test
	void aPartWithOnlyAClipboardSelectionCopiesItsText() {
		// The instance initializer fills the protected text field, which is what gets copied.
		IClipboardSelection names = new AbstractClipboardSelection() {
			{
				text = "det_t1, det_t2";
			}
		};
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setObject(new IAdaptable() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> T getAdapter(Class<T> adapter) {
				// Every other adapter, including a text operation target, is null, so only the
				// clipboard selection path can copy.
				return adapter == IClipboardSelection.class ? (T) names : null;
			}
		});
		CopyHandler handler = new CopyHandler();
		// the clipboard takes its data for a window of the program
		Shell shell = new Shell(Display.getDefault());
		// A second clipboard reads back what the handler put on the system clipboard. It holds
		// native resources, so it is disposed in finally.
		Clipboard clipboard = new Clipboard(Display.getDefault());
		try {
			// The handler must be enabled, or Edit > Copy and Ctrl+C never reach execute.
			assertTrue(handler.canExecute(part));
			handler.execute(part);

			assertEquals("det_t1, det_t2", clipboard.getContents(TextTransfer.getInstance()));
		} finally {
			clipboard.dispose();
			shell.dispose();
		}
	}
}
