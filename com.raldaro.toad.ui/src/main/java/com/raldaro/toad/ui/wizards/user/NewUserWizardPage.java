package com.raldaro.toad.ui.wizards.user;

import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.widgets.Composite;

public abstract class NewUserWizardPage extends NewDbObjectWizardPage {

    /**
     * Creates the page.
     * 
     * @param pageName The name.
     */
    protected NewUserWizardPage(String pageName) {
        super(pageName);

        // Title and description come from abstract methods called during construction, so
        // subclasses must not depend on their own fields being set there.
        setTitle(getPageTitle());
        setDescription(getPageDescription());
    }

    /**
     * Takes the wizard structure from the owning wizard.
     * 
     * @param parent The parent composite.
     */
    @Override
    public void createControl(Composite parent) {
        // Only fetches the structure and builds no controls; subclasses must call this and then
        // create and set their own control. The casts fail unless the owning wizard is a
        // NewUserWizard.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewUserWizard) getWizard()).getWizardStructure();
    }

    protected abstract String getPageTitle();

    protected abstract String getPageDescription();
}
