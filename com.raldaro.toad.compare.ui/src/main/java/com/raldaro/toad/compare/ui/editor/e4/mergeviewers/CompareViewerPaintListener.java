/*
 * Paints difference outlines for one pane of a two-pane compare viewer. On each paint event,
 * paintControl walks the input's enabled difference items and maps this side's annotation position
 * to a line range and pixel coordinates. Some shapes are drawn on the GC at once: highlight boxes,
 * caret lines and the above/below marker lines. The other edges are queued into two segment sets,
 * one dotted for unhighlighted items and one solid for highlighted ones. The sets are emptied at
 * the start of every paint and flushed at its end. Nothing is painted when the widget text no
 * longer equals the input text.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.CompareUiHelper;
import com.raldaro.toad.compare.ui.difference.BlockDifferenceItem;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.compare.util.LineAnnotationPositions;
import com.raldaro.toad.util.string.Str;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.Position;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class CompareViewerPaintListener implements PaintListener {
    /**
     * Segments to draw dotted; each Rectangle holds the endpoints x1, y1, x2, y2 rather than a
     * box, and Rectangle equality lets the set hold a repeated segment only once.
     */
    private final Set<Rectangle> dashedLines = new HashSet<>();
    /**
     * Segments to draw solid, using the same endpoint encoding as dashedLines.
     */
    private final Set<Rectangle> lines = new HashSet<>();
    /**
     * Chooses the source or target annotation and model, and whether a box's vertical edge goes at
     * x 0 (source) or at w - 1 (target).
     */
    private final boolean isSource;
    private final CompareSourceViewer viewer;
    private final AbstractCompareMergeViewer compareViewer;

    /**
     * Draw difference lines for difference annotations.
     * 
     * @param isSource
     *            true if it's left side and false if it's right side
     */
    public CompareViewerPaintListener (AbstractCompareMergeViewer compareViewer, CompareSourceViewer viewer, boolean isSource) {
        this.compareViewer = compareViewer;
        this.viewer = viewer;
        this.isSource = isSource;
    }

    /**
     * Callers pass !annotationHighlighted, so unhighlighted items land in the dotted set and
     * highlighted ones in the solid set.
     */
    private void addLine (Rectangle rect, boolean dashed) {
        if (dashed)
            dashedLines.add (rect);
        else
            lines.add (rect);
    }

    /**
     * Reads width and height as the second endpoint, not as a size.
     */
    private void drawLines (GC gc, Set<Rectangle> lines) {
        for (Rectangle line : lines)
            gc.drawLine (line.x, line.y, line.width, line.height);
    }

    /**
     * Outlines a highlight that starts partway into its first line and spans range.y lines. The
     * first loop only finds the right edge, innerLineLength, as the largest annX plus the line's
     * width past the start, plus xShift. remainingLength starts at the whole annotation width and
     * loses the first line's share and each middle line's width plus one newline width. What
     * remains is the covered width on the last line, used directly as the x of its closing edge.
     */
    private void drawMultilineHighlight (GC gc, int xShift, int lineHeight, Position annPosition, Point range, int y, int startingAnnotationPosition, int transformedAnnLength) {
        int newLineLength = gc.stringExtent (Str.NEW_LINE).x;
        // With xShift 2, the left edge of lower lines sits at x 1 and annX is the start plus 1.
        int xStart = xShift / 2;
        int annX = startingAnnotationPosition + xStart;
        int remainingLength = transformedAnnLength;
        int innerLineLength = 0;
        int len = 0;
        for (int i = 0; i < range.y; i++) {
            // Tabs are expanded before measuring so the widths match the widget's rendering.
            int lineLength = gc.stringExtent (
                Str.replaceTabsBySpace (viewer.getSourceViewer ().getTextWidget ().getLine (range.x + i),
                    viewer.getSourceViewer ().getTextWidget ().getTabs ())).x;
            len = lineLength - startingAnnotationPosition;
            innerLineLength = Math.max (annX + len + xShift, innerLineLength);
        }
        for (int i = 0; i < range.y; i++) {
            int lineLength = gc.stringExtent (
                Str.replaceTabsBySpace (viewer.getSourceViewer ().getTextWidget ().getLine (range.x + i),
                    viewer.getSourceViewer ().getTextWidget ().getTabs ())).x;
            int lineOffset = i * lineHeight;
            int lineYStart = lineOffset + y;
            int lineYEnd = lineYStart + lineHeight;
            // First line: top edge from annX to the right edge, with verticals at both ends.
            if (i == 0) {
                len = lineLength - annX + newLineLength;
                remainingLength -= len;
                gc.drawLine (innerLineLength, lineYStart, innerLineLength, lineYEnd);
                gc.drawLine (annX, lineYStart, innerLineLength, lineYStart);
                gc.drawLine (annX, lineYStart, annX, lineYEnd);
            }
            // Last line: left edge, bottom edge up to remainingX, and a top step from remainingX
            // out to the right edge. When range.y is 2, this line is also the i == 1 line.
            if (i == range.y - 1) {
                int remainingX = remainingLength;
                gc.drawLine (xStart, lineYStart, xStart, lineYEnd);
                gc.drawLine (remainingX, lineYStart, remainingX, lineYEnd);
                gc.drawLine (xStart, lineYEnd, remainingX, lineYEnd);
                gc.drawLine (remainingX, lineYStart, innerLineLength, lineYStart);
            }
            // Closes the step between the narrower first-line box and the full-width block below
            // it.
            if (i == 1)
                gc.drawLine (0, lineYStart, annX, lineYStart);
            // Middle lines only add left and right verticals and use up their width from
            // remainingLength.
            if ((i != 0) && (i < range.y - 1)) {
                remainingLength -= lineLength + newLineLength;
                gc.drawLine (xStart, lineYStart, xStart, lineYEnd);
                gc.drawLine (innerLineLength, lineYStart, innerLineLength, lineYEnd);
            }
        }
    }

    /**
     * Returns the pixel width of the text with its line breaks removed, plus one newline char
     * width per break that does not end the text. For "ab\ncd\n" the trailing break is not
     * counted, so the result is the extent of "abcd" plus one newline width. "\r\n" matches as a
     * single break.
     */
    private int getLengthWithNewlines (GC gc, String text) {
        int newlineLength = gc.getCharWidth ('\n');
        final Pattern newlinePattern = Pattern.compile ("(\\n|\\r\\n|\\r|\\u2029|\\u2028|\\u0085)");
        Matcher matcher = newlinePattern.matcher (text);
        int count = 0;
        while (matcher.find ()) {
            if (matcher.end () != text.length ()) {
                count++;
            }
        }
        return gc.stringExtent (text.replaceAll ("(\\n|\\r\\n|\\r|\\u2029|\\u2028|\\u0085)", "")).x + (count * newlineLength) + 0;
    }

    @Override
    public void paintControl (PaintEvent e) {
        StyledText textWidget = viewer.getSourceViewer ().getTextWidget ();
        CompareSourceViewerInput input = viewer.getInput ();

        // Can't draw highlights if the text document changed
        if ((viewer.getInput () == null) || !Objects.equals (input.getText (), textWidget.getText ()))
            return;

        if (input.getDifference () == null)
            return;

        // The canvas width w is the span used for the full-width horizontal lines.
        Control canvas = (Control) e.widget;
        GC gc = e.gc;
        int lineHeight = textWidget.getLineHeight ();
        int w = canvas.getSize ().x;
        // Vertical shift: scroll offset plus one pixel plus the viewer's top inset
        int shift = viewer.getVerticalScrollOffset () + 1;
        shift += compareViewer.getTopInset ();
        // Segments are rebuilt on every paint, so leftovers from an earlier paint are never drawn
        // again.
        lines.clear ();
        dashedLines.clear ();

        for (IDifferenceItem differenceItem : input.getDifference ().getDifferenceItems ()) {
            // An item is drawn only when it is enabled and both of its annotations exist with
            // non-negative lengths.
            if (!differenceItem.isEnabled () || (differenceItem.getSourceAnnotation () == null)
                || (differenceItem.getTargetAnnotation () == null)
                || (differenceItem.getSourceAnnotation ().getPosition ().getLength () < 0)
                || (differenceItem.getTargetAnnotation ().getPosition ().getLength () < 0))
                continue;

            AbstractDifferenceAnnotation annotation = isSource ? differenceItem.getSourceAnnotation () : differenceItem.getTargetAnnotation ();
            Object differenceModel = isSource ? annotation.getDifferenceItem ().getSourceModel () : annotation.getDifferenceItem ().getTargetModel ();
            Position annPosition = annotation.getPosition ();
            // range.x is used as the first line index and range.y as the line count.
            Point range = viewer.getLineRange (annPosition, new Point (0, 0));

            // For example, range (3, 2), lineHeight 16 and shift 5 give y = 53 and h = 32.
            int y = range.x * lineHeight + shift;
            int h = range.y * lineHeight;

            // Annotation offset is just a number that marks a position in the text
            // It's something you can pass to StyledText for functions
            int annOffset = annPosition.getOffset ();
            int annLength = annPosition.getLength ();

            /*
             * Transform tabs to spaces to get the correct lengths here, otherwise the x position is wrong
             */
            int transformedAnnLength = (differenceModel != null)
                && (differenceItem instanceof BlockDifferenceItem)
                ? getLengthWithNewlines (gc,
                    Str.replaceTabsBySpace (differenceModel.toString (), viewer.getSourceViewer ().getTextWidget ().getTabs ()))
                : getLengthWithNewlines (gc, getAnnotationText (textWidget, annPosition));

            boolean annotationHighlighted = viewer.getHighlightedAnnotation () == annotation;

            int annLine;
            try {
                // An offset outside the widget's content throws, and that item is skipped.
                annLine = textWidget.getLineAtOffset (annOffset);
            } catch (IllegalArgumentException errorLineAtOffset) {
                continue;
            }

            String lineText = textWidget.getLine (annLine);
            int offsetAtLine = textWidget.getOffsetAtLine (annLine);

            // Replace tabs by space otherwise coordinates mapping is wrong
            int xx = (annOffset - offsetAtLine <= lineText.length ()) ? (Str.replaceTabsBySpace (lineText.substring (0, annOffset - offsetAtLine), viewer.getSourceViewer ().getTextWidget ().getTabs ())).length () : lineText.length ();
            // Pixel x of the annotation start, corrected for horizontal scrolling and moved right
            // by 1.
            int lineX = gc.stringExtent (Str.replaceTabsBySpace (lineText, viewer.getSourceViewer ().getTextWidget ().getTabs ()).substring (0, xx)).x - textWidget.getHorizontalPixel () + 1;

            // Only non-empty highlighted annotations get a box; empty ones are marked with lines
            // below.
            if (annotationHighlighted && (annLength > 0)) {
                gc.setForeground (CompareUiHelper.getHighlightedColor(annotation));
                gc.setLineWidth (2);
                gc.setLineStyle (SWT.LINE_SOLID);

                boolean isMultiline = range.y > 1;

                if (isMultiline)
                    drawMultilineHighlight (gc, 2, lineHeight, annPosition, range, y, gc.stringExtent (Str.replaceTabsBySpace (lineText, viewer.getSourceViewer ().getTextWidget ().getTabs ()).substring (0, xx)).x
                            - textWidget.getHorizontalPixel (), transformedAnnLength);
                else
                    gc.drawRectangle (lineX, y, transformedAnnLength + 2, h);
            }

            // An empty annotation marks an insertion point and is drawn as lines rather than a
            // box.
            if (annLength == 0) {
                int yy = y - 1;

                if (annotation.getAnnotationLinePosition () == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE) {
                    gc.setForeground (annotationHighlighted ? CompareUiHelper.getHighlightedColor(annotation) : CompareUiHelper.getLineColor ());
                    gc.setLineWidth (annotationHighlighted ? 2 : 1);
                    gc.setLineStyle (annotationHighlighted ? SWT.LINE_SOLID : SWT.LINE_DOT);
                    gc.drawLine (0, yy, w, yy);

                    // The ABOVE and UNDER variants draw one full-width line right away and queue
                    // nothing.
                    continue;
                }

                if (annotation.getAnnotationLinePosition () == LineAnnotationPositions.UNDER_DIFFERENCE_LINE) {
                    gc.setForeground (annotationHighlighted ? CompareUiHelper.getHighlightedColor (annotation) : CompareUiHelper.getLineColor ());
                    gc.setLineWidth (annotationHighlighted ? 2 : 1);
                    gc.setLineStyle (annotationHighlighted ? SWT.LINE_SOLID : SWT.LINE_DOT);
                    gc.drawLine (0, yy + lineHeight, w, yy + lineHeight);

                    continue;
                }

                // Otherwise the line holding the insertion gets full-width lines above and below
                // it, a left edge on the source side, and a caret line at lineX drawn at once.
                addLine (new Rectangle (0, yy, w, yy), !annotationHighlighted);
                addLine (new Rectangle (0, yy + lineHeight, w, yy + lineHeight), !annotationHighlighted);

                if (isSource)
                    addLine (new Rectangle (0, y - 1, 0, (y - 1) + lineHeight), !annotationHighlighted);

                gc.setForeground (annotationHighlighted ? CompareUiHelper.getHighlightedColor (annotation) : CompareUiHelper.getLineColor ());
                gc.setLineWidth (annotationHighlighted ? 2 : 1);
                gc.setLineStyle (annotationHighlighted ? SWT.LINE_SOLID : SWT.LINE_DOT);
                gc.drawLine (lineX, y - 1, lineX, (y - 1) + lineHeight);
            } else {
                // A non-empty range gets top and bottom edges across the full width, plus one
                // vertical edge on the side this pane is on.
                addLine (new Rectangle (0, y - 1, w, y - 1), !annotationHighlighted);
                addLine (new Rectangle (0, (y + h) - 1, w, (y + h) - 1), !annotationHighlighted);

                if (isSource)
                    addLine (new Rectangle (0, y - 1, 0, (y - 1) + h), !annotationHighlighted);
                else
                    addLine (new Rectangle (w - 1, y - 1, w - 1, (y - 1) + h), !annotationHighlighted);
            }
        }

        // Dotted segments are drawn first and solid ones after, so a highlighted edge is drawn
        // over a dotted one at the same place.
        gc.setLineWidth (1);
        gc.setForeground (CompareUiHelper.getLineColor());
        gc.setLineStyle (SWT.LINE_DOT);
        drawLines (gc, dashedLines);
        gc.setForeground (CompareUiHelper.getHiglightedLineColor ());
        gc.setLineStyle (SWT.LINE_SOLID);
        drawLines (gc, lines);
    }

    /**
     * Returns "" for an empty widget; otherwise it returns the substring covered by the position,
     * which throws if the position runs past the text.
     */
    private String getAnnotationText (StyledText textWidget, Position annPosition) {
        String text = textWidget.getText ();

        if (Str.isEmpty (text))
            return "";

        return text.substring (annPosition.offset, annPosition.offset + annPosition.length);
    }
}
