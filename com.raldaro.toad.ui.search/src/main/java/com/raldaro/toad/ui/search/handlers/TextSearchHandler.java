package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.search.dialogs.DatabaseTextSearchDialog;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the text search dialog; its Search button runs the query into the search view.
 */
public class TextSearchHandler {

    @Execute
    public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        // The dialog opens over the active shell, which the framework injects.
        new DatabaseTextSearchDialog(shell).open();
    }
}
