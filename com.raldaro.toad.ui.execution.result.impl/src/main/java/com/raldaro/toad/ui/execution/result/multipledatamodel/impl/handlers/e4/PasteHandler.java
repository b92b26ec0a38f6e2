/*
 * Pastes clipboard text into the single selected cell. canExecute requires one selected cell that
 * SelectionModifiableByEditor reports as modifiable. Execute reads the clipboard text and converts
 * it to the column's type with the cell's details provider, then passes the value to the result
 * controller. When conversion fails, it logs the error and shows the offending text, cut to 20
 * lines by RowLimiter, in a sheet error dialog.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;
import com.raldaro.toad.ui.util.TextClipboard;
import com.raldaro.toad.util.logging.Logger;

import javax.inject.Named;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Handles paste action of value of the cell from the clipboard.
*/
@SuppressWarnings("unused")
public class PasteHandler {
    /**
     * Records both clipboard read failures and rejected paste values.
     */
    private static final Logger LOGGER = Logger.getLogger(PasteHandler.class);
    
    @Execute
    public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, IMultipleStatementResultController editorController, IGridViewerSelectionProvider selectionProvider) {
        // Returns null if reading the clipboard threw an exception.
        String text = getTextFromClipBoard(shell.getDisplay());
        // Takes the first cell, which canExecute has limited to one.
        IDataModelCell cell = (IDataModelCell) selectionProvider.getCellSelections().getFirstElement();
        IDataModelCellDetailsProvider detailsProvider = cell.getDataModelCellDetailsProvider();

        try {
            // getValue converts the text to the column's data type before anything is handed to
            // the controller, so an incompatible value never reaches the cell.
            editorController.paste(cell, detailsProvider.getValue(text));
        } catch (DbDataTypeParseException e) {
            // Logged at info level because the failure comes from the pasted value. The user sees
            // the error in the dialog below.
            LOGGER.info("Paste failed", e);
            
            // In NLS.bind the doubled apostrophes produce literal single quotes around the value.
            // The value is limited to 20 lines so a large clipboard text cannot overfill the
            // dialog.
            String errorMessage = NLS.bind("Value ''{0}'' is not compatible with column data type.",
                    new RowLimiter().getMaxRowsText(text, 20));
            SheetMessageDialog.openError(shell, "Paste failed", errorMessage);
        }
    }
    
    /**
     * Static nested helper with no state, so a new instance per paste is enough.
     */
    static class RowLimiter {
        private static final String ELLIPSIS = "...";

        /**
         * Returns at most the first N rows of a multi-line text, followed by an ellipsis when cut.
         * @param text - text to limit
         * @param rows - requested number of rows, if value is greater than amount of rows, the text will returned unchanged
         * @return text limited to N rows
         */
        public String getMaxRowsText(String text, int rows) {
            // Null text fails this assertion before any search runs.
            Assert.isNotNull(text);
            
            // Zero rows gives an empty string, without the ellipsis.
            if (rows == 0)
                return "";
            
            int offset = 0;
            // Each pass finds the next line separator, searching from one past the previous one.
            // Example with separator "\n" and text "a\nb\nc": for rows=2 the separators are found
            // at index 1 and then index 3, giving "a\nb...". For rows=3 the third search returns
            // -1 and the whole text comes back.
            for (int i = rows; i > 0; i--) {
                // Because the first search starts at index 1, a separator at index 0 is not
                // counted as a line end.
                offset = text.indexOf(System.lineSeparator(), offset + 1);
                if (offset == -1) {
                    return text;
                }
            }
            
            // The offset points at the separator itself, so the cut text ends just before it and
            // the ellipsis is added there.
            return new StringBuilder(text.substring(0, offset)).append(ELLIPSIS).toString();
        }
    }
    
    private String getTextFromClipBoard(Display display) {
        // try-with-resources closes the TextClipboard, and through it the SWT Clipboard, after
        // reading. Any exception is logged and turned into a null result.
        try (TextClipboard textClipboard = new TextClipboard(new Clipboard(display))) {
            return textClipboard.getText();
        } catch (Exception e) {
            LOGGER.error("Paste failed", e);
            return null;
        }
    }
    
    @CanExecute
    public boolean canExecute(IEditableDataModelViewer dataModelViewer, IGridViewerSelectionProvider selectionProvider) {
        
        IStructuredSelection selection = selectionProvider.getCellSelections();
        // Paste applies to one cell only, so any other selection size disables it.
        if (selection.size() == 1) {
            // SelectionModifiableByEditor decides from the viewer and the current selection
            // whether the cell can take an edited value.
            SelectionModifiableByEditor editorModifiable = new SelectionModifiableByEditor(dataModelViewer, selectionProvider);
            return editorModifiable.isModifiable();
        }
        
        return false;
    }
}
