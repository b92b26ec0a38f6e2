/*
 * Gives callers text checks and edits on the worksheet's document, which is fetched anew from the
 * part on every call; one method compares text at an offset, the other replaces a range, and both
 * log a BadLocationException instead of passing it on.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.BadLocationException;

public class WorksheetDocumentModifier implements IDocumentModifier{
    private final IWorksheetPart documentProvider;

    public WorksheetDocumentModifier(IWorksheetPart documentProvider) {
        this.documentProvider = documentProvider;
    }
    
    @Override
    public boolean isContentPartEqual(int offset, String content) {
        try {
            // Reads exactly content.length() characters from offset, so a range that runs past the
            // end of the document goes to the catch and yields false.
            return content.equals(documentProvider.getDocument().get(offset, content.length()));
        } catch (BadLocationException e) {
            Logger.getLogger(getClass()).error(e);
        }
        return false;
    }
    @Override
    public void replaceContent(int offset, int originalContentLength, String newContent) {
        try {
            // On a bad offset or length, the error is only logged and the method returns normally,
            // so callers get no signal of failure.
            documentProvider.getDocument().replace(offset, originalContentLength, newContent);
        } catch (BadLocationException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }
}
