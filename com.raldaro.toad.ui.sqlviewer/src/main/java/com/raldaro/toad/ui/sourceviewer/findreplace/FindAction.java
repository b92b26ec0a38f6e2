package com.raldaro.toad.ui.sourceviewer.findreplace;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IFindReplaceTargetExtension3;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Searches the active find/replace target once more for the selected text (one line) or else the
 * last string of the find/replace dialog, with the dialog's options; beeps when nothing is found.
 */
public class FindAction {

    @Inject
    @Optional
    @Active
    private IFindReplaceTarget target;

    private final boolean forward;

    protected FindAction(boolean forward) {
        this.forward = forward;
    }

    public void run() {
        if (target == null || !target.canPerformFind()) {
            return;
        }
        String selection = target.getSelectionText();
        // A selection spanning lines is not searched; the dialog's last find string is used
        // instead.
        String findString = selection != null && !selection.isEmpty() && selection.indexOf('\n') < 0 && selection.indexOf('\r') < 0
                ? selection : FindReplaceDialog.FIND_HISTORY.peekFirst();
        if (findString == null || findString.isEmpty()) {
            return;
        }
        // Recorded in the find history before searching, whether or not anything is found.
        FindReplaceDialog.addToHistory(FindReplaceDialog.FIND_HISTORY, findString);
        // a selected text is searched literally, as typed
        boolean regEx = FindReplaceDialog.regEx && !findString.equals(selection);
        if (find(target, findString, forward, FindReplaceDialog.caseSensitive, FindReplaceDialog.wrapSearch,
                FindReplaceDialog.wholeWord, regEx) == -1) {
            Display display = Display.getCurrent();
            if (display != null) {
                display.beep();
            }
        }
    }

    /**
     * Finds and selects the next match after (or the previous one before) the target's selection, with
     * {@code wrap} going on from the other end of the text.
     * 
     * @return the widget offset of the match, -1 if none
     */
    static int find(IFindReplaceTarget target, String findString, boolean forward, boolean caseSensitive, boolean wrap,
            boolean wholeWord, boolean regEx) {
        Point selection = target.getSelection();
        int index;
        if (forward) {
            // A forward search starts at the selection end; selection x 10 and length 3 starts it
            // at 13.
            index = findAndSelect(target, selection.x + selection.y, findString, true, caseSensitive, wholeWord, regEx);
        } else {
            // A backward search starts one before the selection so the selected match is not found
            // again. At offset 0 only a wrap can find anything.
            index = selection.x == 0 ? -1 : findAndSelect(target, selection.x - 1, findString, false, caseSensitive, wholeWord, regEx);
        }
        if (index == -1 && wrap) {
            // -1 starts a backward search at the end of the text
            index = findAndSelect(target, forward ? 0 : -1, findString, forward, caseSensitive, wholeWord, regEx);
        }
        return index;
    }

    static int findAndSelect(IFindReplaceTarget target, int offset, String findString, boolean forward, boolean caseSensitive,
            boolean wholeWord, boolean regEx) {
        // whole word applies to a plain string of word characters only
        wholeWord = wholeWord && !regEx && isWord(findString);
        if (target instanceof IFindReplaceTargetExtension3) {
            return ((IFindReplaceTargetExtension3) target).findAndSelect(offset, findString, forward, caseSensitive, wholeWord, regEx);
        }
        // Without extension 3 the target has no regular expressions, so regEx is dropped here.
        return target.findAndSelect(offset, findString, forward, caseSensitive, wholeWord);
    }

    static boolean isWord(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isJavaIdentifierPart(s.charAt(i))) {
                return false;
            }
        }
        // The empty string is not a word.
        return !s.isEmpty();
    }
}
