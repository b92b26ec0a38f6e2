package com.raldaro.toad.ui.progress;

import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

/**
 * Progress part of a dialog: shown while an operation runs and hidden otherwise.
 */
public class TProgressMonitorPart extends ProgressMonitorPart implements ITProgressMonitorPart {

	public TProgressMonitorPart(Composite parent, Layout layout, boolean createStopButton) {
		super(parent, layout, createStopButton);
		// Hidden until beforeRun, and hidden again by afterRun.
		setVisible(false);
	}

	@Override
	public void beforeRun(boolean includePanelBody) {
		// Clears a cancel left over from an earlier run before the new one starts.
		setCanceled(false);
		clearBlocked();
		setVisible(true);
	}

	@Override
	public void afterRun() {
		setVisible(false);
	}
}
