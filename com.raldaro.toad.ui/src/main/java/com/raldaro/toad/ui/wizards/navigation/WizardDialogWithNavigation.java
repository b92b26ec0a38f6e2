/*
 * Wizard dialog that puts a page navigation list in a column beside the standard wizard area.
 */
package com.raldaro.toad.ui.wizards.navigation;

import com.raldaro.toad.ui.dialogs.TWizardDialog;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class WizardDialogWithNavigation extends TWizardDialog {
	public WizardDialogWithNavigation(Shell parentShell, WizardWithNavigation newWizard, boolean active) {
		super(parentShell, newWizard);
		// The XOR is true when the flags differ, so a dialog built with true around a wizard built
		// with false throws.
		if (active ^ newWizard.isActive()) {
			throw new IllegalStateException("Wizard and Wizard dialog must have the same active flag");
		}
		this.active = active;
	}

	@Override
	protected WizardWithNavigation getWizard() {
		return (WizardWithNavigation) super.getWizard();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// A two-column grid without spacing or margins. The navigation composite is created first
		// so it takes the left column, and the standard area built by super lands in the right
		// one.
		final Composite parentComposite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).spacing(0, 0).margins(0, 0).applyTo(parentComposite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(parentComposite);

		new WizardNavigationComposite(this, getWizard(), parentComposite, active);
		return super.createDialogArea(parentComposite);
	}

	private final boolean active;
}
