/*
 * Abstract base for trigger wizard pages: it sets the page name, title and description, fetches
 * the wizard structure from the owning NewTriggerWizard when controls are created, and reports no
 * next page. updateModel pushes bound widget values into the model, then checks validation.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.NewTriggerWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;

import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

public abstract class NewTriggerPage extends NewDbObjectWizardPage {

    protected NewTriggerPage() {
        super("New Trigger");
        // getPageTitle is abstract and called from this constructor, so overrides run before
        // subclass fields are initialized.
        this.setTitle(getPageTitle());
        this.setDescription("Create a new trigger.");
    }

    @Override
    public void createControl(Composite parent) {
        wizardStructure = (NewTriggerWizardStructure) ((NewTriggerWizard) getWizard()).getWizardStructure();
    }

    @Override
    public IWizardPage getNextPage() {
        return null;
    }

    protected abstract Class<? extends IDboContainer> getSchemaClass();

    protected abstract String getPageTitle();
    
    public boolean updateModel() {
    	getBindingContext().updateModels();
	    
	    boolean status = true;
		IObservableList providers = getBindingContext().getValidationStatusProviders();
        for (Object provider : providers) {
        	// After the first non-OK status, status stays false and the remaining providers are
        	// skipped.
        	if(status && provider instanceof ValidationStatusProvider) {
        		status = ((ValidationStatusProvider)provider).getValidationStatus().getValue().isOK();
        	}
        }
    
	    return status;
	}
}
