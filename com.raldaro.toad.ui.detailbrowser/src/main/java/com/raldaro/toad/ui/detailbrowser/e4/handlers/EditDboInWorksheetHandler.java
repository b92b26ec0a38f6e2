/*
 * Opens the selected database object in a new worksheet through the injected worksheet creator. It
 * is enabled only when exactly one selection entry is an IDbo; other entries are ignored.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

public class EditDboInWorksheetHandler extends AbstractDropHandler {

    @Inject
    private IWorksheetCreator worksheetCreator;

    @CanExecute
    private boolean canExecute(IDetailBrowserSubpartPart part) {
        if (getStream(part.getSelection()).count() == 1) {
            return true;
        }
        return false;
    }

    @Execute
    private void execute(IDetailBrowserSubpartPart part) {
        // Creates one worksheet per IDbo entry, which the enablement check limits to one.
        getStream(part.getSelection()).forEach(worksheetCreator::createWorksheet);
    }

    private Stream<IDbo> getStream(IStructuredSelection selection) {
        return selection.toList().stream().filter(IDbo.class::isInstance).map(IDbo.class::cast);
    }

}
