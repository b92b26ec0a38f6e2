/*
 * Base for the new-database wizard pages: it sets a shared title and a description supplied by the
 * subclass, and createControl takes the shared structure from the owning wizard, which must be a
 * PgNewDatabaseWizard.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.widgets.Composite;

public abstract class PgNewDatabaseWizardPage extends NewDbObjectWizardPage {
	protected PgNewDatabaseWizardPage() {
		super("New Database");
		setTitle("New Database");
		// Called from this constructor, before a subclass's own fields are set, so implementations
		// should return constants.
		setDescription(getPageDescription());
	}

	@Override
	public void createControl(Composite parent) {
		wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((PgNewDatabaseWizard) getWizard()).getWizardStructure();
	}

	protected abstract String getPageDescription();
}
