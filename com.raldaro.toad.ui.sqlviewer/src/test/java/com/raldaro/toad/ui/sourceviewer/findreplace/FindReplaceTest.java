/*
 * Runs FindAction's searches and FindReplaceDialog.replaceAll against a document-backed target,
 * checking wrap, direction, whole-word and regex replace counts.
 */
package com.raldaro.toad.ui.sourceviewer.findreplace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IFindReplaceTargetExtension3;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;

class FindReplaceTest {

    /** A find/replace target over a document, as a text viewer's is (document offsets, selection). */
    static class DocumentTarget implements IFindReplaceTarget, IFindReplaceTargetExtension3 {
        final Document document;
        final FindReplaceDocumentAdapter adapter;
        /**
         * Offset (x) and length (y) of the selection; it starts empty at 0.
         */
        Point selection = new Point(0, 0);

        DocumentTarget(String text) {
            document = new Document(text);
            adapter = new FindReplaceDocumentAdapter(document);
        }

        @Override
        public int findAndSelect(int offset, String findString, boolean forward, boolean caseSensitive, boolean wholeWord, boolean regEx) {
            try {
                // -1 means start at 0 going forward and at the document end going backward; any
                // other offset is used as given.
                int start = offset == -1 ? (forward ? 0 : document.getLength()) : offset;
                IRegion match = adapter.find(start, findString, forward, caseSensitive, wholeWord, regEx);
                if (match == null) {
                    return -1;
                }
                // A hit moves the selection onto the match, which FindAction and replaceAll read
                // back through getSelection.
                selection = new Point(match.getOffset(), match.getLength());
                return match.getOffset();
            } catch (BadLocationException e) {
                return -1;
            }
        }

        @Override
        public int findAndSelect(int offset, String findString, boolean forward, boolean caseSensitive, boolean wholeWord) {
            return findAndSelect(offset, findString, forward, caseSensitive, wholeWord, false);
        }

        @Override
        public void replaceSelection(String text, boolean regExReplace) {
            try {
                IRegion replaced = adapter.replace(text, regExReplace);
                // After a replace the selection covers the inserted text, which replaceAll uses to
                // continue past it.
                selection = new Point(replaced.getOffset(), replaced.getLength());
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void replaceSelection(String text) {
            replaceSelection(text, false);
        }

        @Override
        public boolean canPerformFind() {
            return true;
        }

        @Override
        public Point getSelection() {
            return selection;
        }

        @Override
        public String getSelectionText() {
            // Returns exactly the selected characters, e.g. "a" for (7, 1) in the first test's
            // text.
            return document.get().substring(selection.x, selection.x + selection.y);
        }

        @Override
        public boolean isEditable() {
            return true;
        }
    }

    @Test
    void findNextWrapsToTheStartAndFindPreviousToTheEnd() {
        DocumentTarget target = new DocumentTarget("select a from t where a = 1");
        target.selection = new Point(7, 1); // the first "a"
        // Forward from the "a" at 7 skips it and finds the one at 22; searching again finds no
        // later "a" and wraps to 7.
        assertEquals(22, FindAction.find(target, "a", true, true, true, false, false));
        assertEquals(7, FindAction.find(target, "a", true, true, true, false, false));
        target.selection = new Point(0, 0);
        // Backward from 0 with wrap on comes round to the last "a", at 22.
        assertEquals(22, FindAction.find(target, "a", false, true, true, false, false));
        target.selection = new Point(7, 1);
        // Backward from 7 with wrap off: no "a" lies before 7, so -1.
        assertEquals(-1, FindAction.find(target, "a", false, true, false, false, false));
    }

    @Test
    void wholeWordAppliesToWordsOnly() {
        DocumentTarget target = new DocumentTarget("select ab, a.b from t");
        // Whole word skips "ab" at 7 and accepts the "a" at 11, because '.' ends the word.
        assertEquals(11, FindAction.find(target, "a", true, true, false, true, false));
    }

    @Test
    void replaceAllCountsEveryMatch() {
        DocumentTarget target = new DocumentTarget("a1 b22 c333");
        // Each letter-digits run is one match; $2$1 swaps the groups, giving three replacements.
        assertEquals(3, FindReplaceDialog.replaceAll(target, "(\\w)(\\d+)", "$2$1", true, false, true));
        assertEquals("1a 22b 333c", target.document.get());
        // a replacement holding the find string is not searched again
        target = new DocumentTarget("a a");
        assertEquals(2, FindReplaceDialog.replaceAll(target, "a", "aa", true, false, false));
        assertEquals("aa aa", target.document.get());
        // With no match, the count is 0 and the text is unchanged.
        assertEquals(0, FindReplaceDialog.replaceAll(target, "z", "y", true, false, false));
    }
}
