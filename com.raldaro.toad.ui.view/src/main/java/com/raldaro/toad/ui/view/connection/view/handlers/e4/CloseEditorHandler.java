/*
 * Closes the one editor selected in the connection view, after first saving it through the part
 * service. The command is enabled only when exactly one editor is selected.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.view.connection.ConnectionViewSelectedEditorsProvider;
import com.raldaro.toad.ui.view.connection.ConnectionsView;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class CloseEditorHandler {
    @Inject
    private EPartService partService;

    @Execute
    public void execute(ConnectionsView part,
                        IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        // Takes the first element, which is the only one while the single-selection rule in
        // canExecute holds.
        MPart mPart = provider.getSelectedEditors().iterator().next();
        // The true argument makes the part service confirm with the user, and the part is hidden
        // only when this returns true.
        boolean canClose = partService.savePart(mPart, true);
        if(canClose)
            partService.hidePart(mPart);
    }

    @CanExecute
    public boolean canExecute(ConnectionsView part,
                              IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        if(provider.getSelectedEditors().size() == 1)
            return true;

        return false;
    }
}
