/*
 * Opens the grant dialog on the active shell for the part's object, but only when that object is
 * an AbstractPgGrantableDBO. Otherwise the command is disabled, and execute does nothing.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.postgre.model.AbstractPgGrantableDBO;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgGrantDialog;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class EditGrantHandler {
    
    @Execute
    public void execute(IDetailBrowserSubpartPart part, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        OptionalInstance.ofOptional(part.getDbo(), AbstractPgGrantableDBO.class)
            .ifPresent(dbo -> new PgGrantDialog(shell, dbo).open());
    }
    
    @CanExecute
    public boolean canExecute(IDetailBrowserSubpartPart part) {
        // Uses the same type test as execute, so the command is enabled exactly when execute would
        // open a dialog.
        return OptionalInstance.ofOptional(part.getDbo(), AbstractPgGrantableDBO.class).isPresent();
    }
}
