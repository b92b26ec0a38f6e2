/*
 * Builds the HTML tooltip for difference annotations: a header paragraph, then a Source, Direction
 * and Target table with one row per difference item. getTooltipContent keeps only enabled items
 * and uses a count header. getTooltipContentForAnnotations collects the items behind annotations
 * and passes no header, so the header then depends on the item type or count. The style fields are
 * combined into CSSStyle objects for each element, and one lazily created instance serves all
 * callers.
 */
package com.raldaro.toad.compare.ui.viewer.annotation;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.ui.html.HtmlConstants;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.html.CSSProperty;
import com.raldaro.toad.util.html.CSSStyle;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CompareTooltipContentGenerator
{
    /**
     * Longest source or target text shown in a cell, counting the "..." that replaces the cut
     * part.
     */
    private static final int MESSAGE_MAX_LENGTH = 160;

    private final String MULTIPLE_DIFFERENCES = "Multiple differences point to this line";

    private final CSSProperty tableBorder = new CSSProperty("border", "1px solid #dddddd");
    private final CSSProperty tableWidth = new CSSProperty("width", "95%");
    private final CSSProperty tableBorderCollapse = new CSSProperty("border-collapse", "collapse");
    private final CSSProperty headerCellWidth = new CSSProperty("width", "40%");
    private final CSSProperty fontFamily = new CSSProperty("font-family", "arial, tahoma, verdana");
    private final CSSProperty fontSize = new CSSProperty("font-size", "12px");
    private final CSSProperty fontWeight = new CSSProperty("font-weight", "normal");
    private final CSSProperty headerBackground = new CSSProperty("background", "#dddddd");
    private final CSSProperty cellPadding = new CSSProperty("padding", "1px 4px");
    private final CSSProperty cellBorderTop = new CSSProperty("border-top", "1px solid #dddddd");
    private final CSSProperty cellVerticalAlign = new CSSProperty("vertical-align", "top");
    private final CSSProperty paragraphPadding = new CSSProperty("padding", "0px 0px");
    private final CSSProperty headerParagraphPadding = new CSSProperty("padding", "6px 0px 4px 0px");
    private final CSSProperty italicFontSize = new CSSProperty("font-size", "11px");
    private final CSSProperty italicStyle = new CSSProperty("font-style", "italic");
    private final CSSProperty italicColor = new CSSProperty("color", "#666666");
    private final CSSProperty centerAlign = new CSSProperty("text-align", "center;");
    private final CSSProperty directionCellWidth = new CSSProperty("width", "20%");

    /**
     * Created on the first call to getInstance and then shared. All other fields are fixed style
     * constants, so one object can render every tooltip.
     */
    private static CompareTooltipContentGenerator instance;

    public static CompareTooltipContentGenerator getInstance()
    {
        if (instance == null)
        {
            instance = new CompareTooltipContentGenerator();
        }
        return instance;
    }

    /**
     * In case we have multiple differences inside the area we use annotation for
     * we show a header which contains info about multiple differences in that specific
     * area.
     *
     * @param differences
     *            differences list under the annotation
     * @return HTML formatted tooltip content
     */
    public String getTooltipContent(List<IDifferenceItem> differences)
    {
        // Only enabled items get rows, but the header count comes from the list as passed in, so
        // disabled items are counted too. Because a header is always given here, the type-based
        // header of the private overload is never used on this path.
        return getTooltipContent(differences.stream().filter(diff -> diff.isEnabled()).collect(Collectors.toList()), getDefaultHeader(differences));
    }

    /**
     * A non-null header is written as is. With null, exactly one item gets a header from its type,
     * and any other count, zero included, gets the multiple-differences text. The table follows,
     * one row per item in list order.
     */
    private String getTooltipContent(List<IDifferenceItem> differences, String header)
    {
        HtmlBuilder doc = new HtmlBuilder();
        doc.startP(new CSSStyle(this.fontFamily, this.fontSize, this.paragraphPadding, this.headerParagraphPadding));

        if (header != null)
        {
            doc.append(header);
        }
        else if (differences.size() == 1)
        {
            doc.append(getHeaderForDifferenceAnnotation(differences.get(0)));
        }
        else
        {
            doc.append(MULTIPLE_DIFFERENCES);
        }

        doc.endP();

        buildTableStart(doc);

        for (IDifferenceItem difference : differences)
        {
            generateDifferenceTableRow(doc, difference);
        }

        buildTableEnd(doc);
        return doc.getHtml();
    }

    /**
     * Takes the item from each annotation in order, keeping duplicates and disabled items. It
     * passes a null header, so the header text depends on how many items there are.
     */
    public String getTooltipContentForAnnotations(List<AbstractDifferenceAnnotation> annotations)
    {
        List<IDifferenceItem> items = new ArrayList<>(annotations.size());

        for (AbstractDifferenceAnnotation annotation : annotations)
        {
            items.add(annotation.getDifferenceItem());
        }

        return getTooltipContent(items, null);
    }

    /**
     * Opens the table and writes the header row with columns 40%, 20% and 40% wide. Rows are then
     * added by generateDifferenceTableRow, and buildTableEnd closes the table.
     */
    private void buildTableStart(HtmlBuilder doc)
    {
        doc.startTable(new CSSStyle(tableBorder, tableWidth, tableBorderCollapse));
        doc.startTHead();

        doc.startTH(new CSSStyle(headerCellWidth, fontFamily, fontSize, fontWeight, headerBackground, cellPadding));
        doc.append("Source");
        doc.endTH();
        doc.startTH(new CSSStyle(directionCellWidth, fontFamily, fontSize, fontWeight, headerBackground, cellPadding));
        doc.append("Direction");
        doc.endTH();
        doc.startTH(new CSSStyle(headerCellWidth, fontFamily, fontSize, fontWeight, headerBackground, cellPadding));
        doc.append("Target");
        doc.endTH();

        doc.endTHead();
    }

    private void buildTableEnd(HtmlBuilder doc)
    {
        doc.endTable();
    }

    /**
     * Cuts text of 160 characters or more to its first 157 characters plus "...", giving exactly
     * 160. For example, a 200-character body becomes 157 characters and the dots, while 159
     * characters pass unchanged. The emptiness check comes first, so length() is only reached on
     * non-empty text.
     */
    private String correctMessageLength(String message)
    {
        if (!Str.isEmpty(message) && message.length() >= MESSAGE_MAX_LENGTH)
        {
            return new StringBuilder(message.substring(0, MESSAGE_MAX_LENGTH - 3)).append("...").toString();
        }
        return message;
    }

    /**
     * Writes one row: source cell, direction icon, target cell. Each text cell takes the first
     * case that matches: a whitespace-only string difference; its own side missing while the other
     * exists; both sides missing, which shows the type description only; otherwise the
     * description, a tab and its own escaped text. The target cell mirrors the source cell with
     * the roles swapped.
     */
    private void generateDifferenceTableRow(HtmlBuilder doc, IDifferenceItem differenceItem)
    {
        // Both texts are shortened once here and the shortened values are used by every case
        // below.
        String src = correctMessageLength(differenceItem.getModelDifferenceItem().getSourceText());
        String tgt = correctMessageLength(differenceItem.getModelDifferenceItem().getTargetText());

        doc.startTR();
        doc.startTD(new CSSStyle(cellBorderTop, cellPadding, fontSize, cellVerticalAlign));

        if (isStringDifference(differenceItem))
        {
            appendItalics(doc, getStringDifferenceText(src, tgt));
        }
        else if (src == null && tgt != null)
        {
            appendItalics(doc, "-missing");
        }
        else if (src == null && tgt == null)
        {
            appendItalics(doc, differenceItem.getDifferenceType().getDescription());
        }
        else
        {
            // String.valueOf turns a null description into the text "null" instead of failing.
            appendItalics(doc, new StringBuilder(String.valueOf(differenceItem.getDifferenceType().getDescription())).append(":\t").toString());
            doc.appendEscaped(src);
        }
        doc.endTD();
        doc.startTD(new CSSStyle(cellBorderTop, cellPadding, fontSize, cellVerticalAlign, centerAlign));
        differenceItem.getDifferenceType();
        doc.append(HtmlConstants.createImageTag(getImage(differenceItem), null));
        doc.endTD();
        doc.startTD(new CSSStyle(cellBorderTop, cellPadding, fontSize, cellVerticalAlign));
        if (isStringDifference(differenceItem))
        {
            appendItalics(doc, getStringDifferenceText(tgt, src));
        }
        else if (tgt == null && src != null)
        {
            appendItalics(doc, "-missing");
        }
        else if (src == null && tgt == null)
        {
            appendItalics(doc, differenceItem.getDifferenceType().getDescription());
        }
        else
        {
            appendItalics(doc, new StringBuilder(String.valueOf(differenceItem.getDifferenceType().getDescription())).append(":\t").toString());
            doc.appendEscaped(tgt);
        }
        doc.endTD();
        doc.endTR();
    }

    /**
     * Unresolved items get the ignore icon. Resolved items get the to-left icon for RIGHT_TO_LEFT
     * and the to-right icon for any other direction.
     */
    private IImageAdapter getImage(IModelDifferenceItem item)
    {
        if (!item.isResolved())
            return CompareImageAdapter.COMPARE_IGNORE;
        if (item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT)
            return CompareImageAdapter.COMPARE_TO_LEFT;
        return CompareImageAdapter.COMPARE_TO_RIGHT;
    }

    /**
     * Appending italic formated text into document.
     *
     * @param doc
     *            document
     * @param italicText
     *            text to be formated
     */
    private void appendItalics(HtmlBuilder doc, String italicText)
    {
        doc.startI(new CSSStyle(fontFamily, italicFontSize, italicStyle, italicColor));
        // Escaped because the text may come from compared object source; the source and target
        // text above is escaped the same way.
        doc.appendEscaped(italicText);
        doc.endI();
    }

    /**
     * In case we have only one difference under the annotation we use this method to get
     * the header for annotation.
     */
    private String getHeaderForDifferenceAnnotation(IDifferenceItem differenceItem)
    {
        // Used only when exactly one item is shown without a given header. PL/SQL differences are
        // split into whitespace-only string differences and the rest, and every other type gets
        // the generic object header.
        if (differenceItem.getDifferenceType().equals(DifferenceType.PLSQL_DIFFERENCE))
        {
            if (isStringDifference(differenceItem))
            {
                return "String difference";
            }
            else
            {
                return "PL/SQL difference";
            }
        }
        else
        {
            return "Object difference";
        }

    }

    private boolean isStringDifference(IDifferenceItem differenceItem)
    {
        if (differenceItem.getDifferenceType().equals(DifferenceType.PLSQL_DIFFERENCE))
        {
            String src = differenceItem.getModelDifferenceItem().getSourceText();
            String tgt = differenceItem.getModelDifferenceItem().getTargetText();

            // Each side must be null, or its whole text a pair of single quotes around only
            // whitespace, such as two spaces between quotes; both sides null also counts. Text
            // such as 'a ' fails the match, so that item is treated as an ordinary PL/SQL
            // difference.
            if ((src == null || src.matches("^'[\\s\\r\\n\\t]*'$")) && (tgt == null || tgt.matches("^'[\\s\\r\\n\\t]*'$")))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * text is the cell's own side. Own side null with the other present gives the missing note,
     * own side present gives the plain whitespace note, and both null gives null.
     */
    private String getStringDifferenceText(String text, String comparisonText)
    {
        if (text == null && comparisonText != null)
        {
            return "-whitespace missing";
        }
        if (text != null)
        {
            return "-whitespace";
        }
        return null;
    }

    private String getDefaultHeader(List<IDifferenceItem> differences)
    {
        // For example, three items give "3 differences:", one gives "1 difference:" and zero gives
        // "0 differences:".
        return new StringBuilder().append(differences.size()).append(" difference").append((differences.size() == 1) ? "" : "s").append(":").toString();
    }
}
