/*
 * Wizard base that only accepts pages implementing IWizardPageWithNavigation, which lets its page
 * accessors return that type. It also carries the active flag that the navigation dialog checks.
 */
package com.raldaro.toad.ui.wizards.navigation;

import com.raldaro.toad.ui.wizards.TWizard;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.eclipse.jface.wizard.IWizardPage;

public abstract class WizardWithNavigation extends TWizard {
	public WizardWithNavigation(boolean active) {
		this.active = active;
	}

	@Override
	public void addPage(IWizardPage page) {
		// This check is what keeps the casts in the getters below from failing.
		if (!(page instanceof IWizardPageWithNavigation)) {
			throw new IllegalArgumentException("Page must be IWizardPageWithNavigation");
		}
		super.addPage(page);
	}

	@Override
	public IWizardPageWithNavigation getNextPage(IWizardPage page) {
		return (IWizardPageWithNavigation) super.getNextPage(page);
	}

	@Override
	public IWizardPageWithNavigation getPage(String name) {
		return (IWizardPageWithNavigation) super.getPage(name);
	}

	@Override
	public IWizardPageWithNavigation[] getPages() {
		IWizardPage[] pages = super.getPages();
		// Copies into a typed array of the same length; an empty wizard gives an empty array.
		return Arrays.stream(pages).map(page -> (IWizardPageWithNavigation) page).collect(Collectors.toList()).toArray(new IWizardPageWithNavigation[pages.length]);
	}

	@Override
	public IWizardPageWithNavigation getPreviousPage(IWizardPage page) {
		return (IWizardPageWithNavigation) super.getPreviousPage(page);
	}

	@Override
	public IWizardPageWithNavigation getStartingPage() {
		return (IWizardPageWithNavigation) super.getStartingPage();
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public boolean needsPreviousAndNextButtons() {
		// Active wizards never ask for Back and Next buttons; passive ones defer to the
		// superclass.
		if (!active && super.needsPreviousAndNextButtons()) {
			return true;
		}
		return false;
	}

	private final boolean active;
}
