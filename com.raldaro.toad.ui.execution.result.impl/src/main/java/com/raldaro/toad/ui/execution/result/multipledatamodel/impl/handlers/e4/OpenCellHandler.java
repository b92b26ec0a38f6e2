/*
 * Opens the single selected cell. canExecute allows one cell with a non-null value that is either
 * binary or has text Str.getUrl recognises as a URL. Execute opens a binary value in the BLOB
 * viewer for the current connector and passes any other cell's text to URLHepler.open.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;
import com.raldaro.toad.ui.resultset.jobs.OpenBlobViewerJob;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.string.Str;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

/** Handles the opening of a selected cell: binary values in the BLOB viewer, other values in the default browser.
*/
@SuppressWarnings("unused")
public class OpenCellHandler {
    @Execute
    public void execute(IConnectorProvider connectorProvider, IGridViewerSelectionProvider selectionProvider) {
        // Uses the first selected cell, which canExecute has limited to one.
        IStructuredSelection selection = selectionProvider.getCellSelections();
        IDataModelCell dataModelCell = (IDataModelCell) selection.getFirstElement();
        // Binary cells go to the BLOB viewer with the connector. All other cells take the browser
        // path.
        if (dataModelCell.isBinary())
           OpenBlobViewerJob.openBlobViewer(dataModelCell.getValue(), connectorProvider.getConnector());
       else {
           openDefaultBrowser(dataModelCell);
       }
    }

    private void openDefaultBrowser(IDataModelCell dataModelCell) {
        // Passes the full cell text, not just the URL part that isOpenSupported found in it.
        URLHepler.open(dataModelCell.getText()); //TODO close related quickInfo popup
    }
    
    @CanExecute
    public boolean canExecute(IGridViewerSelectionProvider selectionProvider) {
        IStructuredSelection cellsSelection = selectionProvider.getCellSelections();

        // With zero or several selected cells, the command is disabled.
        if (cellsSelection.size() == 1) {
            IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
            return isOpenSupported(cell); 
        }
        
        return false;
    }
    
    private boolean isOpenSupported(IDataModelCell cell) {
        // A null value always disables opening. For example, a text cell containing "hello" has no
        // URL and is disabled, so execute's browser branch only sees text that contains a URL.
        return (cell.getValue() != null) && (cell.isBinary() || Str.getUrl(cell.getText()).isPresent());
    }
}
