/*
 * Base for the per-kind pages reached from the main page: each one is a last page, goes back to
 * the main page, and holds up completion only when the new type is of its own kind.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;

import org.eclipse.jface.wizard.IWizardPage;

public abstract class PgNewTypeKindWizardPage extends NewDbObjectWizardPage {

	protected PgNewTypeKindWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public IWizardPage getNextPage() {
		return null;
	}

	protected abstract String getPageTypeDisplayName();

	@Override
	public IWizardPage getPreviousPage() {
		return ((PgNewTypeWizard) getWizard()).getMainPage();
	}

	/**
	 * Returns false when there is no structure or new object yet, for example before createControl
	 * has set wizardStructure.
	 */
	private boolean isNewTypePageType(String typeDisplayName) {
		if (wizardStructure != null && wizardStructure.getNewObject() != null) {
			WPgType postgreType = (WPgType) wizardStructure.getNewObject();
			if (postgreType != null && postgreType.getType().getDisplayName().equals(typeDisplayName)) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean isPageComplete() {
		// Example: if the enum page has an invalid label but the chosen kind is composite, the
		// display names differ, so the enum page still reports complete and does not block Finish.
		if (!super.isPageComplete() && isNewTypePageType(getPageTypeDisplayName())) {
			return false;
		}
		return true;
	}
}
