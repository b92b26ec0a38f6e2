/*
 * Finds an insertion offset in one script for a model item that exists only in the other script.
 * The two scripts are diffed through DiffMatchPatchAdapter. The start is the offset of the last
 * diff chunk that overlaps the item's range in the other script. If that offset falls strictly
 * inside an attribute of this script that holds no nested attribute, it moves to the nearest such
 * attribute end.
 */
package com.raldaro.toad.compare.util;

import com.raldaro.toad.compare.comparator.string.DiffMatchPatchAdapter;
import com.raldaro.toad.compare.comparator.string.StringDiff;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.generator.create.scriptBuilder.AttributeScriptPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class MissingDifferencePositionProvider {
    
    private final DiffMatchPatchAdapter diffMatchPatch;
        
    public MissingDifferencePositionProvider(DiffMatchPatchAdapter diffAdapter){
        this.diffMatchPatch = diffAdapter;
    }
    
    public int getOffset(Map<Object, AttributeScriptPosition> otherObjectMap, Map<Object, AttributeScriptPosition> objectMap, boolean left,
            IModelDifferenceItem diffItem ) {
        
        
        Object otherObject = (left)?diffItem.getTargetModel():diffItem.getSourceModel();
        // The opposite side's model is expected to have an entry here, because colides reads its
        // offset and length.
        AttributeScriptPosition otherAttributePosition = otherObjectMap.get(otherObject);
        
        LinkedList<StringDiff> diffs = diffMatchPatch.getDifferences(true);
        
        // Stays 0 when no diff chunk overlaps the other side's attribute.
        int resultOffset = 0;

        
        for (StringDiff diff : diffs){
            if (colides(diff, otherAttributePosition, left)){
                // Each overlapping chunk overwrites the value, so the last overlapping chunk in
                // diff order wins.
                resultOffset = (left)?diff.getSourceOffset():diff.getTargetOffset();
            }
        }
        
        List<Integer> collidingPositions = new ArrayList<Integer>();
        
        for (Map.Entry<Object, AttributeScriptPosition> e : getObjectMapWithoutContainerAttributes(objectMap).entrySet()){
            AttributeScriptPosition position = e.getValue();
            final int endOffset = position.getOffset() + position.getLength();
            // The bounds are strict, so an offset exactly at an attribute's start or end is not
            // moved. Example: an attribute at 10 with length 8 moves offset 12 to 18 and leaves 18
            // unchanged.
            if (resultOffset > position.getOffset() && resultOffset < endOffset){
                collidingPositions.add(endOffset);
            }
        }
        
        // Sorting ascending makes the first element the nearest enclosing end.
        Collections.sort(collidingPositions);
        if(!collidingPositions.isEmpty()){
            return collidingPositions.iterator().next();
        }
        
        return resultOffset;
        
    }
    
    /**
     * Keeps only entries that have no other entry strictly inside them. Example: A at 0 with
     * length 50 contains B at 10 with length 5, so A is dropped and B kept. Keys come from one map
     * and are unique, so toMap meets no duplicates.
     */
    private Map<Object, AttributeScriptPosition> getObjectMapWithoutContainerAttributes(final Map<Object, AttributeScriptPosition> objectMap){
        return objectMap.entrySet().stream().filter(new Predicate<Map.Entry<Object, AttributeScriptPosition>>() {

            @Override
            public boolean test(Map.Entry<Object, AttributeScriptPosition> e) {
                AttributeScriptPosition position = e.getValue();
                return objectMap.entrySet().stream().anyMatch(ie -> {
                    AttributeScriptPosition innerPosition = ie.getValue();
                    if (innerPosition.getOffset() > position.getOffset() && 
                            innerPosition.getOffset()+innerPosition.getLength() < position.getOffset()+position.getLength()){
                        return true;
                    }
                    return false;
                });
            }

        }.negate()).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
    }
    
    /**
     * Compares the diff range on the side opposite to the result with the attribute range as
     * closed intervals, so touching ranges count. Example: diff [5, 10] and attribute [10, 20]
     * give max start 10 ≤ min end 10, which is true.
     */
    private boolean colides(StringDiff diff, AttributeScriptPosition att, boolean left){
        int diffOffset = (left)?diff.getTargetOffset():diff.getSourceOffset();
        int diffEndOffset = (left)?diff.getTargetOffset()+diff.getTargetLength():diff.getSourceOffset()+diff.getSourceLength();
        int attOffset = att.getOffset();
        int attEndOffset = att.getOffset()+att.getLength();
        

        int minEndOffset = Math.min(diffEndOffset, attEndOffset);
        int maxStartOffset = Math.max(attOffset, diffOffset);
        
        if (maxStartOffset <= minEndOffset){
            return true;
        }
        
        return false;
    }
    
}
