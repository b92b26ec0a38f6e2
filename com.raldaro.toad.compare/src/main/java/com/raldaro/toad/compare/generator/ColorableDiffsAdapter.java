/*
 * Turns the items of one model difference into coloured ranges of a script. getDiffList first
 * records every line break in the script. It then asks the position resolver for each item's start
 * and end offsets, and createDifferences cuts that range at the line breaks so no piece spans two
 * lines. Each piece gets its own identifier from the identifiers manager.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.compare.util.AttributePositionsResolver;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.generator.create.scriptBuilder.AttributeScriptPosition;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorableDiffsAdapter {

    private final Language language;
    private final IdentifiersManager idManager;
    private final AttributePositionsResolver positionResolver;

    public ColorableDiffsAdapter(Language language, IdentifiersManager idManager, AttributePositionsResolver positionResolver) {
        this.language = language;
        this.idManager = idManager;
        this.positionResolver = positionResolver;
    }

    private final List<Tuples.Pair<Integer, Integer>> findLineOffsets(String sourceScript) {
        // CRLF is tried first so it counts as one break, and the trailing $ adds an empty match at
        // the end of input so the last line also has an end; for the text ab, newline, cd the
        // pairs are (2,3) and (5,5).
        Pattern pattern = Pattern.compile("\r\n|[\n\r\u2028\u2029\u0085]|$");
        Matcher matcher = pattern.matcher(sourceScript.toString());
        List<Tuples.Pair<Integer, Integer>> linesOffsets = new ArrayList<Tuples.Pair<Integer, Integer>>();

        while (matcher.find()) {
            linesOffsets.add(new Tuples.Pair<Integer, Integer>(new Integer(matcher.start()), new Integer(matcher.end())));
        }

        return linesOffsets;
    }

    private void createDifferences(List<ColorableDifference> colorableObjects, List<Tuples.Pair<Integer, Integer>> linesOffsets, IModelDifferenceItem diffItem, int offset, int endOffset) {

        int off = offset;

        // split the difference range into one colorable piece per line
        for (Tuples.Pair<Integer, Integer> linePosition : linesOffsets) {

            // Each break that starts at or after off, while off is still before endOffset, ends a
            // piece at the nearer of the break start and endOffset, and off then jumps past the
            // break; with breaks (2,3),(5,5) and range 1 to 5 this yields pieces 1-2 and 3-5.
            if (off <= linePosition.a && off < endOffset) {
                int diffEndOffset = (endOffset < linePosition.a) ? endOffset : linePosition.a;
                ColorableDifference c = new ColorableDifference(off, diffEndOffset, diffItem, idManager.generateNextId(diffItem));
                colorableObjects.add(c);
                off = linePosition.b;
            }

        }

        // A walk that finishes exactly at endOffset, or a range that was empty from the start,
        // also gets a zero-length piece at endOffset.
        if (off == endOffset) {
            colorableObjects.add(new ColorableDifference(off, endOffset, diffItem, idManager.generateNextId(diffItem)));
        }

    }

    public List<ColorableDifference> getDiffList(StringBuilder otherScript, StringBuilder script, IModelDifference difference, boolean left,
            Map<Object, AttributeScriptPosition> attributePositions, Map<Object, AttributeScriptPosition> otherAttributePositions) {

        List<ColorableDifference> colorableObjects = new ArrayList<ColorableDifference>();
        List<Tuples.Pair<Integer, Integer>> linesOffsets = findLineOffsets(script.toString());

        for (IModelDifferenceItem diffItem : difference.getModelDifferenceItems()) {

                // The null check is on the whole difference, not on the item, so a missing source
                // or target model skips every item.
                if (difference.getSourceModel() == null || difference.getTargetModel() == null)
                    continue;

                Tuples.Pair<Integer, Integer> diffItemPos = positionResolver.getDifferenceItemPosition(diffItem, otherScript.toString(), script.toString(), left,
                        attributePositions, otherAttributePositions, language);

                createDifferences(colorableObjects, linesOffsets, diffItem, diffItemPos.a, diffItemPos.b);
        }

        return colorableObjects;
    }

}
