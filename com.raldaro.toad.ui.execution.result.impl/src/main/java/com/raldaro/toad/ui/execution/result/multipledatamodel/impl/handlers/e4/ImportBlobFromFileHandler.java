/*
 * Replaces the value of one selected binary cell with the contents of a file the user picks.
 * canExecute requires exactly one selected cell that is binary, editable in the editor and
 * writable in its details provider. Execute first asks for a path in an SWT open dialog. It then
 * has the cell's details provider wrap that file as an ExtendedBlob and hands the blob and the
 * cell to the result controller, which stores the value.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;
import com.raldaro.toad.util.string.Str;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/** Imports BLOB object from file.
*/
@SuppressWarnings("unused")
public class ImportBlobFromFileHandler {
    /**
     * File dialog filter pattern that matches any file name with an extension.
     */
    private static final String ALL_FILES_ASTERISK = "*.*";
    /**
     * Label shown for the filter above. It pairs by position with the filter pattern.
     */
    private static final String ALL_FILES = "All Files";
    
    @Execute
    public void execute(IGridViewerSelectionProvider selectionProvider, IMultipleStatementResultController editorController) {
        // SWT's FileDialog.open returns null when the user cancels.
        String sourceFilename = getSourceFilename();
        // Only a non-empty path goes on to the import, so a cancelled dialog leaves the cell
        // unchanged.
        if (!Str.isEmpty(sourceFilename)) {
            // Takes the first selected cell. This relies on canExecute having allowed the command
            // only when exactly one cell was selected.
            IDataModelCell cell = (IDataModelCell) selectionProvider.getCellSelections().getFirstElement();
            IDataModelCellDetailsProvider dataModelCellDetailsProvider = cell.getDataModelCellDetailsProvider();
            // The details provider of the cell builds the blob from the file path. The controller
            // then applies it to the same cell.
            ExtendedBlob blob = dataModelCellDetailsProvider.createFileBlob(sourceFilename);

            editorController.importBlobFromFile(blob, cell);
        }
    }

    @CanExecute
    public boolean canExecute(IE4ResultEditorPart editorPart, IGridViewerSelectionProvider selectionProvider) {
        IStructuredSelection cellsSelection = selectionProvider.getCellSelections();
        IEditStateInfoProvider editStateInfoProvider = editorPart.getEditStateInfoProvider();
        
        // More than one selected cell, or none, disables the import.
        if (cellsSelection.size() == 1) {
            IDataModelCell cell = (IDataModelCell) cellsSelection.getFirstElement();
            // writable, binary		
            if (cell.isBinary() && (editStateInfoProvider.canEdit()) && cell.getDataModelCellDetailsProvider().isWritable()) //TODO add statement canProduceBLOBs
                return true;
        }

        return false;
    }
    
    private String getSourceFilename() {
        // The dialog's parent is the default display's active shell, because this handler has no
        // injected shell.
        Shell activeShell = Display.getDefault().getActiveShell();
        FileDialog dlg = new FileDialog(activeShell, SWT.OPEN);
        dlg.setFilterExtensions(new String[] { ALL_FILES_ASTERISK });
        dlg.setFilterNames(new String[] { ALL_FILES });

        // Returns the chosen path, or null if cancelled.
        return dlg.open();
    }

}
