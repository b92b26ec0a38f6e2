/*
 * Resizes a shell to its preferred size and then moves it, through LocationCalculator, so the new
 * size does not spill past the right or bottom edge of the given area.
 */
package com.raldaro.toad.ui.util.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public class ShellPacker {

	public void pack(Shell shell, Rectangle monitorClientArea) {
		Point newShellSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		LocationCalculator evaluator = new LocationCalculator(
				shell.getLocation(), 
				newShellSize, 
				monitorClientArea
				);
		shell.setSize(newShellSize);
		shell.setLocation(evaluator.calculateLocation());
	}
}
