/*
 * Moves the selected block of whole lines one line up or down in an editable SQL viewer by
 * swapping it with the neighbouring line; subclasses give the direction through isUpwards. execute
 * passes a non-empty text selection to moveLine. moveLine finds the neighbour line with
 * getSkippedLine and widens the selection to full lines, minus the final delimiter, with
 * getMovingSelection. It checks that both pieces lie in the visible model region, rewrites the
 * combined span with one replace, and reselects the moved block. An AtomicBoolean reports back
 * from getMovingSelection whether the block's last line was empty, so the new selection can
 * include its delimiter.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.StyledText;

public abstract class AbstractMoveLineHandler {
    

    @CanExecute
    public boolean canExecute(@Active ISqlViewer viewer) {
        // The handler is enabled only while the viewer reports that it is editable.
        return viewer.isEditable();
    }

    /**
     * Returns true when the selection lies inside the region the viewer shows. Part of the
     * selection may fall outside that region only if it is whitespace on the line where the region
     * starts or ends.
     */
    private boolean containedByVisibleRegion(ITextSelection selection, ISqlViewer viewer) {

        int min = selection.getOffset();
        int max = min + selection.getLength();

        IDocument document = viewer.getDocument();

        // Projection-capable viewers report the document range they cover through
        // getModelCoverage; other viewers report it through getVisibleRegion.
        IRegion visible = OptionalInstance.of(viewer, ITextViewerExtension5.class)
                .map(ITextViewerExtension5::getModelCoverage)
                .orElseGet(() -> viewer.getVisibleRegion());

        int visOffset = visible.getOffset();

        try {

            // When the selection starts before the region, the region must begin on the
            // selection's first line and the hidden leading text must be blank.
            if (visOffset > min) {

                if (document.getLineOfOffset(visOffset) != selection.getStartLine()) {
                    return false;
                }

                if (!isWhitespace(document.get(min, visOffset - min))) {
                    return false;
                }
            }

            int visEnd = visOffset + visible.getLength();

            // For example, with a region of 10..50 and a selection of 12..40, the selection ends
            // inside the region and is accepted.
            if (visEnd >= max) {
                return true;
            }

            // A hidden tail is accepted only when the region ends on the selection's last line and
            // that tail is blank.
            if (document.getLineOfOffset(visEnd) != selection.getEndLine()) {
                return false;
            }

            if (isWhitespace(document.get(visEnd, max - visEnd))) {
                return true;
            }

        } catch (BadLocationException e) {

        }
        // Reached for a non-blank hidden tail or after a BadLocationException, which is swallowed
        // and counts as not contained.
        return false;
    }

    @Execute
    public void execute(@Active ISqlViewer viewer) {

        ISelection selection = viewer.getSelectionProvider().getSelection();
        // Non-text and empty selections leave the document unchanged.
        OptionalInstance.of(selection, ITextSelection.class)
        .filter(Predicate.not(ISelection::isEmpty))
        .ifPresent(sel -> moveLine(viewer, sel));

    }

    private ITextSelection getMovingSelection(IDocument document, ITextSelection selection, ISqlViewer viewer,
            AtomicBoolean fAddDelimiter) throws BadLocationException {
        // The block runs from the start of the first selected line to the end of the last one,
        // without that line's delimiter. For example, the line "ab\n" at offset 0 gives low 0 and
        // high 3 - 1 = 2.
        int low = document.getLineOffset(selection.getStartLine());
        int endLine = selection.getEndLine();
        int high = document.getLineOffset(endLine) + document.getLineLength(endLine);
        String delim = document.getLineDelimiter(endLine);
        if (delim != null) {
            high = high - delim.length();
        }
        // This is true only when the last line holds nothing but its delimiter; a missing
        // delimiter gives false.
        fAddDelimiter.set(delim != null && document.getLineLength(endLine) == delim.length());
        return new TextSelection(document, low, high - low);
    }

    private ITextSelection getSkippedLine(IDocument document, ITextSelection selection) {

        // The neighbour is the line above the first selected line or the line below the last one.
        int skippedLineN = isUpwards() ? selection.getStartLine() - 1 : selection.getEndLine() + 1;

        // Together with the check below, this limits valid neighbours to indexes 0 through
        // getNumberOfLines() - 1.
        if (skippedLineN > document.getNumberOfLines() || skippedLineN < 0) {
            return null;
        }

        // An index equal to the line count is past the last line, so there is no neighbour.
        if (skippedLineN != document.getNumberOfLines()) {

            try {

                IRegion line = document.getLineInformation(skippedLineN);
                return new TextSelection(document, line.getOffset(), line.getLength());

            } catch (BadLocationException e) {

            }
        } else {
            return null;
        }
        return null;
    }

    protected abstract boolean isUpwards();

    private boolean isWhitespace(String string) {
        // A null string counts as whitespace.
        return Optional.ofNullable(string).map(String::isBlank).orElse(Boolean.TRUE);
    }

    private void moveLine(ISqlViewer viewer, ITextSelection sel) {
        IDocument document = viewer.getDocument();

        ITextSelection skippedLine = getSkippedLine(document, sel);
        // At the first line moving up, or the last line moving down, nothing moves.
        if (skippedLine == null) {
            return;
        }

        try {

            String delim;
            AtomicBoolean fAddDelimiter = new AtomicBoolean(false);
            ITextSelection movingArea = getMovingSelection(document, sel, viewer, fAddDelimiter);

            String insertion, moving, skipped;
            int offset, deviation;

            // check readonly
            if (!containedByVisibleRegion(movingArea, viewer) || !containedByVisibleRegion(skippedLine, viewer)) {
                // The move stops when either the block or its neighbour is only partly shown.
                return;
            }
            moving = movingArea.getText();
            skipped = skippedLine.getText();

            if (moving == null || skipped == null || document.getLength() == 0) {
                return;
            }

            // Moving up, the span starts at the neighbour. For "a\nb" with "b" moving, the
            // insertion is "b\na" at offset 0 and the deviation is -1 - 1 = -2, so the new
            // selection starts at 2 - 2 = 0.
            if (isUpwards()) {

                delim = document.getLineDelimiter(skippedLine.getEndLine());
                // With no delimiter after the neighbour there is nothing to put between the two
                // pieces, so the move stops.
                if (delim == null) {
                    return;
                }
                insertion = moving + delim + skipped;
                offset = skippedLine.getOffset();
                deviation = -skippedLine.getLength() - delim.length();

            } else {

                // Moving down, the separator is the delimiter that ends the moving block.
                delim = document.getLineDelimiter(movingArea.getEndLine());

                if (delim == null) {
                    return;
                }
                insertion = skipped + delim + moving;
                offset = movingArea.getOffset();
                // For "a\nb" with "a" moving, the insertion is "b\na" at offset 0 and the new
                // selection starts at 0 + 1 + 1 = 2.
                deviation = skipped.length() + delim.length();
            }

            // Replacing insertion.length() characters works because the span holds the same pieces
            // in swapped order, so the text keeps its length when the delimiters are the same.
            document.replace(offset, insertion.length(), insertion);

            int selOffset = movingArea.getOffset() + deviation;
            // When the block's last line was empty, the selection grows by one delimiter so that
            // line stays selected.
            int selLength = movingArea.getLength() + (fAddDelimiter.get() ? delim.length() : 0);
            // Viewers without model coverage get the selection clipped so it ends no later than
            // the visible region.
            if (!(viewer instanceof ITextViewerExtension5)) {
                int visibleEnd = viewer.getVisibleRegion().getOffset() + viewer.getVisibleRegion().getLength();
                selLength = Math.min(selLength, visibleEnd - selOffset);
            }

            selectAndReveal(viewer, selOffset, selLength);

            return;

        } catch (BadLocationException e) {

        }

    }

    private void selectAndReveal(ISqlViewer viewer, int offset, int length) {

        // The end of the block is passed as the anchor with a negative length, so the range is
        // selected backwards to the block start.
        viewer.setSelectedRange(offset + length, -length);

        StyledText st = viewer.getTextWidget();

        // Revealing is skipped when the viewer has no text widget.
        if (st != null) {
            st.showSelection();
        }

    }

}
