/*
 * Checks that EdgeStackRenderer.adjustTopRight returns without throwing when the CTabFolder was
 * disposed together with its shell.
 */
package com.raldaro.toad.edge.common.renderers;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class EdgeStackRendererTest {

	@Test
	void topRightOfAClosedStackIsLeftAlone() {
		Shell shell = new Shell(Display.getDefault());
		CTabFolder folder = new CTabFolder(shell, SWT.NONE);
		shell.dispose();

		assertDoesNotThrow(() -> new EdgeStackRenderer().adjustTopRight(folder));
	}
}
