/*
 * Runs the editing handlers against a reflection proxy of ISqlViewer over a real Document. Edits
 * land in the document, while text operations are only recorded, so the tests check either the
 * resulting text or which operation a handler chose.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;

class EditingHandlersTest {

    /**
     * Operation codes passed to doOperation, in call order.
     */
    private final List<Integer> operations = new ArrayList<>();
    /**
     * Last arguments of setSelectedRange, as offset (x) and length (y).
     */
    private Point selectedRange;

    /** A viewer over a document with the given text selection, whole text visible. */
    private ISqlViewer viewer(Document document, int offset, int length) {
        TextSelection selection = new TextSelection(document, offset, length);
        ISelectionProvider provider = (ISelectionProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ISelectionProvider.class}, (p, m, a) -> "getSelection".equals(m.getName()) ? selection : null);
        // The proxy reports the whole document as visible and every operation as possible and
        // editable; doOperation is recorded rather than run, and all other calls return null.
        return (ISqlViewer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ISqlViewer.class}, (p, m, a) -> {
            switch (m.getName()) {
            case "getDocument":
                return document;
            case "getSelectionProvider":
                return provider;
            case "getVisibleRegion":
                return new Region(0, document.getLength());
            case "canDoOperation":
            case "isEditable":
                return true;
            case "doOperation":
                operations.add((Integer) a[0]);
                return null;
            case "setSelectedRange":
                selectedRange = new Point((Integer) a[0], (Integer) a[1]);
                return null;
            default:
                return null;
            }
        });
    }

    @Test
    void toggleCommentStripsOnlyWhenEveryLineIsCommented() {
        Document document = new Document("  -- a\n\t--b\nc");
        // Offsets 0..8 cover the first two lines, both starting with "--" after whitespace, so the
        // handler strips. The whole text also covers "c", which is not commented, so the second
        // call prefixes.
        new ToggleCommentHandler().execute(viewer(document, 0, 8));
        new ToggleCommentHandler().execute(viewer(document, 0, document.getLength()));
        assertEquals(List.of(ITextOperationTarget.STRIP_PREFIX, ITextOperationTarget.PREFIX), operations);
    }

    @Test
    void joinLinesPullsInTheNextLineWithoutItsIndent() {
        Document document = new Document("  a  \n   b\nc");
        // The caret at 1 lies in the first line. Its trailing spaces, the line break and the
        // indent of "   b" all go, leaving "  ab".
        new JoinLinesHandler().execute(viewer(document, 1, 0));
        assertEquals("  ab\nc", document.get());
        // nothing follows the last line
        new JoinLinesHandler().execute(viewer(document, document.getLength(), 0));
        assertEquals("  ab\nc", document.get());
    }

    @Test
    void deleteLineRemovesEveryTouchedLineWithItsDelimiter() {
        Document document = new Document("one\ntwo\nthree");
        // Offsets 2..5 ("e\nt") touch lines one and two, so both go with their line breaks.
        new DeleteLineHandler().execute(viewer(document, 2, 3));
        assertEquals("three", document.get());
    }

    @Test
    void moveLineUpSwapsWithTheLineAboveAndKeepsTheSelection() {
        Document document = new Document("one\ntwo\nthree");
        // The caret at 5 is inside "two" (offsets 4..7), which swaps with "one" above it.
        new MoveLineUpHandler().execute(viewer(document, 5, 0));
        assertEquals("two\none\nthree", document.get());
        // In JFace a negative length runs back from the offset, so (3, -3) spans 0..3, the moved
        // "two".
        assertEquals(new Point(3, -3), selectedRange);
        // the first line has nothing above it
        new MoveLineUpHandler().execute(viewer(document, 0, 0));
        assertEquals("two\none\nthree", document.get());
    }
}
