/*
 * Wizard dialog for creating a database object. It forwards data-binding validation queries to the
 * current wizard page, and it refreshes the buttons after any operation run through it. Every page
 * this dialog shows must implement IDataBindingValidationProvider, or the cast fails.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

public class NewDbObjectWizardDialog extends CodePreviewWizardDialog implements IDataBindingValidationProvider {

    public NewDbObjectWizardDialog(Shell parentShell, NewDbObjectWizard newWizard, ICodePreviewGenerator codePreviewGenerator) {
        super(parentShell, newWizard, codePreviewGenerator);
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        // Always null; this dialog itself supplies no cell-editor validation provider.
        return null;
    }

    @Override
    public IObservableList getValidationStatusProviders() {
        IWizardPage currentPage = getCurrentPage();
        // Before the first page is shown there is no current page, so null is returned instead of
        // casting.
        if( currentPage == null) {
            return null;
        }
        return ((IDataBindingValidationProvider)currentPage).getValidationStatusProviders();
    }

    @Override
    public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException {
        super.run(fork, cancelable, runnable);
        // Re-evaluates the Back, Next and Finish enablement from the wizard's state once the
        // operation ends, since the runnable may have changed what is complete.
        updateButtons();
    }
}
