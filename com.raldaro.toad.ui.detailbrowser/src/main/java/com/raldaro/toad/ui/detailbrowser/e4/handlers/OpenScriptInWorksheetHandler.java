/*
 * Opens the source part's worksheet input in a new worksheet through the injected creator. It is
 * enabled only while the part offers such input, and execute does nothing when the input is
 * absent.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractSourcePart;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class OpenScriptInWorksheetHandler {

    @Inject
    private IWorksheetCreator creator;

    @Execute
    private void execute(AbstractSourcePart part) {
        part.getWorksheetInput().ifPresent(creator::createWorksheet);
    }

    @CanExecute
    private boolean canExecute(AbstractSourcePart part) {
        return part.getWorksheetInput().isPresent();
    }
}
