package com.raldaro.toad.ui.plsqlviewer.configuration;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextViewer;

/**
 * Customize the double click behavior.
 */
public class DoubleClickSelector implements ITextDoubleClickStrategy {

    // the text viewer
    private ITextViewer fText;

    // the click position
    private int fPos;

    // the position just before the selected word
    private int fStartPos;

    // the position just after the selected word
    private int fEndPos;

    @Override
    public void doubleClicked(ITextViewer text) {
        // Only the start offset of the current selection is used; its length is ignored.
        fPos = text.getSelectedRange().x;

        if (fPos < 0) {
            return;
        }

        fText = text;

        selectWord();
    }

    /**
     * Whether the char can be part of a PL/SQL identifier: letters, digits, '$', '#' and '_'.
     *
     * @param c the char to check
     * @return true if the char belongs to an identifier
     */
    private boolean isPlSqlIdentifierPart(char c) {
        if (Character.isLetterOrDigit(c) || c == '$' || c == '#' || c == '_') {
            return true;
        }
        return false;
    }

    /**
     * Locates the bounds of the identifier around the click position.
     *
     * @return true unless the document could not be read at the positions used.
     */
    private boolean matchWord() {
        IDocument doc = fText.getDocument();
        try {
            int pos = fPos;
            char c = ' ';

            // Walks left from the click position. The loop stops on the first non-identifier char
            // or at -1, so fStartPos is one before the word, or -1 when the word starts the
            // document.
            while (pos >= 0) {
                c = doc.getChar(pos);
                if (!isPlSqlIdentifierPart(c)) {
                    break;
                }
                --pos;
            }

            this.fStartPos = pos;

            pos = fPos;
            int length = doc.getLength();

            // Walks right from the click position. fEndPos ends on the first non-identifier char
            // or at the document length, just past the word.
            while (pos < length) {
                c = doc.getChar(pos);
                if (!isPlSqlIdentifierPart(c)) {
                    break;
                }
                ++pos;
            }

            this.fEndPos = pos;
            return true;
        } catch (BadLocationException x) {
            return false;
        }
    }

    /**
     * Select the word on which the cursor was placed.
     */
    private void selectWord() {
        if (matchWord()) {
            // Both walks stop at once when the click is on a non-identifier char, so the start and
            // end are equal and only the caret is placed. For example, "ab c" clicked at 1 gives
            // start -1, end 2 and selects offset 0, length 2.
            if (this.fStartPos == this.fEndPos) {
                this.fText.setSelectedRange(this.fStartPos, 0);
            } else {
                this.fText.setSelectedRange(this.fStartPos + 1, this.fEndPos - this.fStartPos - 1);
            }
        }
    }
}
