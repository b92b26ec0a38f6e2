package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

class NoResultInfo {

	private final Composite parent;

	public NoResultInfo(Composite parent) {
		this.parent = parent;
	}

	/**
	 * Creates following message "To show Result, execute an existing query from
	 * the toolbar. Select Execute to execute a query." where "Execute" is shown
	 * as the execute icon.
	 */
	public void create() {
		// The system color is owned by the display and must not be disposed here.
		Color whiteColor = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		parent.setBackground(whiteColor);
		Label label = new Label(parent, SWT.NONE);
		// The message is split over three labels so the execute icon sits between the two text
		// parts. The parent's layout decides whether they appear on one line.
		label.setText("To show Result, execute an existing query from the toolbar. Select ");
		Label resultIconButton = new Label(parent, SWT.NONE);
		resultIconButton.setImage(ImageAdapter.EXECUTE.getImage());
		// Only the icon label gets the white background explicitly; the text labels rely on the
		// parent's background.
		resultIconButton.setBackground(whiteColor);
		Label label2 = new Label(parent, SWT.NONE);
		label2.setText("to execute a query.");
	}
}
