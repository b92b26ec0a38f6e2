/*
 * Fills a parent with a one-line hint: text, an explain icon and more text on a white background.
 * The three labels fit on one row because ExplainPart gives this parent a three-column grid.
 */
package com.raldaro.toad.ui.execution.result.explain;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

class NoExplainPlanInfo {

	private final Composite parent;
	
	public NoExplainPlanInfo(Composite parent) {
		this.parent = parent;
	}

	/**
	 * Each call adds three new labels, so it is meant to be called once per parent.
	 */
	public void create() {
		Color whiteColor = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		parent.setBackground(whiteColor);

		Label label1 = new Label(parent, SWT.NONE);
		label1.setText("Execute an Explain Plan from the toolbar. Select ");

		Label iconControl = new Label(parent, SWT.NONE);
		iconControl.setImage(ImageAdapter.EXPLAIN.getImage());
		iconControl.setBackground(whiteColor);

		Label label2 = new Label(parent, SWT.NONE);
		label2.setText("to Execute Current Statement.");
	}
}
