package com.raldaro.toad.ui.util;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Placement of top-level shells.
 */
public final class ShellUtils {

	private ShellUtils() {
	}

	/**
	 * Centres the shell over its parent shell, or over the primary monitor when it has none.
	 */
	public static void center(Display display, Shell shell) {
		// A shell without a parent shell is centred on the primary monitor's client area.
		Rectangle area = shell.getParent() instanceof Shell ? shell.getParent().getBounds()
				: display.getPrimaryMonitor().getClientArea();
		Rectangle bounds = shell.getBounds();
		// With the parent at x 100 and 800 wide and the shell 400 wide, x = 100 + (800 - 400) / 2
		// = 300. A larger shell gets a negative offset.
		shell.setLocation(area.x + (area.width - bounds.width) / 2, area.y + (area.height - bounds.height) / 2);
	}

	public static void centerAndOpenShell(Display display, Shell shell) {
		center(display, shell);
		shell.open();
	}
}
