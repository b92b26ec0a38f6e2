/*
 * Hover that shows SQL error text in a browser viewer with a fixed size hint of 450 by 150. The
 * text is trimmed and newlines become break tags. The presenter creator returns a resizable copy
 * of the same control.
 */
package com.raldaro.toad.ui.quickdoc;

import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class SqlErrorInformationControl extends AbstractInformationControlWithBrowser {

	public SqlErrorInformationControl(Shell parentShell, boolean isResizable) {
		super(parentShell, isResizable);
		create();
	}

	@Override
	public boolean hasContents() {
		return true;
	}

	@Override
	protected void createContent(Composite parent) {
		addBrowserViewer(parent);
	}

	@Override
	public void setInformation(String information) {
		// For example "a\nb\n" is trimmed to "a\nb" and shown as "a</br>b".
		browserViewer.setInput(information.trim().replaceAll("\n", "</br>"));
	}

	public IInformationControlCreator getInformationPresenterControlCreator() {
		return parent -> new SqlErrorInformationControl(parent, true);
	}

	@Override
	public Point computeSizeHint() {
		return new Point(450,150);
	}

}
