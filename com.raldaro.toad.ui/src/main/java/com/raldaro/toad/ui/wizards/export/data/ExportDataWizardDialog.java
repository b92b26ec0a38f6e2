/*
 * Wizard dialog that supplies data-binding validation state by passing the request to the page
 * shown at the moment. getValidationStatusProviders returns null while no page is current. Any
 * page shown in it must implement IDataBindingValidationProvider. No cell-level validation
 * provider is offered, since that method returns null.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.ui.dialogs.TWizardDialog;
import com.raldaro.toad.ui.wizards.TWizard;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

public class ExportDataWizardDialog extends TWizardDialog implements IDataBindingValidationProvider {

    public ExportDataWizardDialog(Shell parentShell, TWizard newWizard) {
        super(parentShell, newWizard);
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return null;
    }

    @Override
    public IObservableList getValidationStatusProviders() {
        IWizardPage currentPage = getCurrentPage();
        if (currentPage == null) {
            return null;
        }

        return ((IDataBindingValidationProvider) currentPage).getValidationStatusProviders();
    }
}
