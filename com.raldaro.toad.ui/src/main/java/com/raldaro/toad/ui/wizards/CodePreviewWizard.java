/*
 * Base for wizards whose pages feed a code preview: addPage admits only ICodePreviewWizardPage
 * pages, and getCodePreviewObservableValues joins the observables each such page exposes, in page
 * order, into a new list. Subclasses supply the connector and the preview text. One binding
 * context is created per wizard and shared through getBindingContext.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.ICodePreviewObservableValuesProvider;
import com.raldaro.toad.ui.dialogs.ICodePreviewWizardPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.jface.wizard.IWizardPage;

public abstract class CodePreviewWizard extends TWizard implements ICodePreviewObservableValuesProvider {

    private final DataBindingContext bindingContext = new DataBindingContext();

    @Override
    public void addPage(IWizardPage page) {

        // The check runs before super.addPage, so a rejected page is never added and the preview
        // observables gathered below can come from every page.
        if (!(page instanceof ICodePreviewWizardPage)) {

            throw new IllegalArgumentException("Page must be instance of ICodePreviewWizardPage");
        }

        super.addPage(page);
    }

    public abstract IConnector getConnector();

    @Override
    public List<IObservable> getCodePreviewObservableValues() {

        // A new list on each call, so callers such as NewDbObjectWizard can append to it without
        // changing any page's own list.
        List<IObservable> codePreviewObservables = new ArrayList<>();

        for (IWizardPage page : getPages()) {

            if (page instanceof ICodePreviewWizardPage) {

                codePreviewObservables.addAll(((ICodePreviewWizardPage) page).getCodePreviewObservableValues());
            }
        }

        return codePreviewObservables;
    }

    @Override
    public DataBindingContext getBindingContext() {

        return bindingContext;
    }

    public abstract String generateCodePreview();
}
