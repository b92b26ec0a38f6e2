/*
 * Base class for the schema wizard's pages: it sets the page name and title, and takes the
 * description from the subclass. createControl only fetches the wizard structure, so subclasses
 * call it before building widgets.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.widgets.Composite;

public abstract class PgNewSchemaWizardPage extends NewDbObjectWizardPage {
    protected PgNewSchemaWizardPage() {
        super("New Schema");

        setTitle("New Schema");
        // Calls the abstract method during construction, so subclass implementations run before
        // their own fields are initialized.
        setDescription(getPageDescription());
    }

    @Override
    public void createControl(Composite composite) {
        // Assumes the page belongs to a PgNewSchemaWizard whose structure is a
        // NewSchemaBrowserDbObjectWizardStructure; otherwise a cast throws.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((PgNewSchemaWizard) getWizard()).getWizardStructure();
    }

    protected abstract String getPageDescription();
}
