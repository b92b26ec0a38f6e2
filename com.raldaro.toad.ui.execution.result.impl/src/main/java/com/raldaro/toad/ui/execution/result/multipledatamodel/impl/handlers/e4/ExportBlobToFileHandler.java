/*
 * Saves the content of one selected BLOB cell to a file. canExecute accepts only a one-cell
 * selection whose value the cell's details provider recognizes as BLOB content. execute opens an
 * input stream for that value, hands it to ExportBlobJob, and reports any failure in an error
 * dialog.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;
import com.raldaro.toad.ui.resultset.jobs.ExportBlobJob;
import com.raldaro.toad.util.logging.Logger;

import java.io.InputStream;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ExportBlobToFileHandler {

    @Execute
    public void execute(IGridViewerSelectionProvider selectionProvider) {
        // Relies on the enablement check having ensured a single-cell selection; with an empty
        // selection, getFirstElement would return null here.
        IDataModelCell cell = (IDataModelCell) selectionProvider.getCellSelections().getFirstElement();
        IDataModelCellDetailsProvider dataModelCellDetailsProvider = cell.getDataModelCellDetailsProvider();
        try {
            // Any exception thrown while opening the stream or starting the export is caught. It
            // is logged as a warning and its message is shown to the user instead of reaching the
            // framework.
            InputStream inputStream = dataModelCellDetailsProvider.getInputStream(cell.getValue());
            ExportBlobJob.exportBlob(inputStream);
        } catch (Exception e) {
            Logger.getLogger(getClass()).warn(e);
            // The dialog is parented to the display's active shell, which is null when no shell is
            // active.
            Shell shell = Display.getDefault().getActiveShell();
            SheetMessageDialog.openError(shell, "Error", e.getMessage());
        }
    }

    @CanExecute
    public boolean canExecute(IGridViewerSelectionProvider selectionProvider) {
        IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
        // A selection of no cells or of several cells disables the command.
        if (cellsSelection.size() == 1) {
            IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
            IDataModelCellDetailsProvider dataModelCellDetailsProvider = cell.getDataModelCellDetailsProvider();
            return dataModelCellDetailsProvider.isBlobContent(cell.getValue());
        } else {
            return false;
        }
    }

}
