/*
 * Hover control that passes its information string unchanged to an HTML browser viewer supplied by
 * the base class. Each constructor calls create() right after the super constructor, and that
 * builds the content through createContent. getInformationPresenterControlCreator supplies a
 * creator that builds a new control of this type with its own toolbar manager.
 */
package com.raldaro.toad.ui.quickdoc;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class InformationControlWithBrowser extends
				AbstractInformationControlWithBrowser {

	public InformationControlWithBrowser(Shell parentShell,
			String statusFieldText) {
		super(parentShell, statusFieldText);
		create();
	}

	public InformationControlWithBrowser(Shell parentShell,
			ToolBarManager toolBarManager) {
		super(parentShell, toolBarManager);
		create();
	}

	public InformationControlWithBrowser(Shell parentShell, boolean isResizable) {
		super(parentShell, isResizable);
		create();
	}

	@Override
	public boolean hasContents() {
		// Always reports content, so the hover is shown even when the information string is empty.
		return true;
	}

	@Override
	public void setInformation(String information) {
		browserViewer.setInput(information);
	}

	@Override
	protected void createContent(Composite parent) {
		addBrowserViewer(parent);
	}

	public IInformationControlCreator getInformationPresenterControlCreator() {
		// Each call builds a fresh toolbar manager and a fresh control, so presenters never share
		// a toolbar.
		return parent -> {
			ToolBarManager tbm = new ToolBarManager();
			return new InformationControlWithBrowser(parent, tbm);
		};
	}


}
