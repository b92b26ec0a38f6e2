/*
 * Writes a history statement into the worksheet of the active editor, replacing that worksheet's
 * current text selection; an empty selection means inserting at the caret. The editors service
 * supplies the active editor, whose context provides the IWorksheetPart. When there is no active
 * editor, or its context holds no worksheet part, the Optional is empty and nothing happens.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MContext;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;

public class SqlRecallTextToActiveEditor {
    @Inject private EditorsService editorsService;

    public void put(SqlHistoryItem historyItem) {
        Optional<IWorksheetPart> worksheetPart = getWorksheetPart();
        worksheetPart.ifPresent(part -> put(historyItem, part));
    }

    private void put(SqlHistoryItem historyItem, IWorksheetPart worksheetPart) {
        IDocument doc = worksheetPart.getDocument();
        ISelection selection = worksheetPart.getSelectionProvider().getSelection();
        // Selections that are not text selections are ignored and the document stays unchanged.
        if (selection instanceof TextSelection) {
            TextSelection textSelection = (TextSelection)selection;
            try {
                // The statement gets a trailing semicolon and a line break, so repeated inserts
                // each start on a new line.
                String statement = new StringBuilder(String.valueOf(historyItem.getSqlSource())).append(";").append(Str.NEW_LINE).toString();
                // Replacing over the selection's offset and length overwrites the selected text.
                // If that range lies outside the document, BadLocationException is raised, the
                // error is logged and the document is left as it was.
                doc.replace(textSelection.getOffset(), textSelection.getLength(), statement);
            } catch (BadLocationException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
    }

    Optional<IWorksheetPart> getWorksheetPart() {
        return editorsService.getActiveEditor()
                .map(MContext::getContext)
                .map(this::getWorksheetPart)
                ;
    }

    private IWorksheetPart getWorksheetPart(IEclipseContext partContext) {
        // Returns null when the context holds no IWorksheetPart, which the map call in
        // getWorksheetPart turns into an empty Optional.
        return  partContext.get(IWorksheetPart.class);
    }
}
