/*
 * Works out the start and end character offsets that mark a model difference item in one side's
 * script. Block items carry their own offsets and lengths. Items whose model exists on the chosen
 * side are found in that side's attribute position map. Items absent there are placed through a
 * diff of both scripts by a MissingDifferencePositionProvider, which gives an empty range at an
 * insertion point. The left flag selects the source side when true and the target side when false.
 */
package com.raldaro.toad.compare.util;

import com.raldaro.toad.compare.difference.IBlockModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.create.scriptBuilder.AttributeScriptPosition;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;

public class AttributePositionsResolver {
    
    private static AttributePositionsResolver instance;
    
    /**
     * While instance is null, each call returns a new resolver built with a fresh
     * MissingDifferencePositionProviderBuilder.
     */
    public static AttributePositionsResolver getInstance(){
        if (instance == null){
            return new AttributePositionsResolver(new MissingDifferencePositionProviderBuilder());
        }
        return instance;
    }
    
    /**
     * Fallback for a model with no recorded position; every such result is this same Pair object.
     */
    private final Tuples.Pair<Integer, Integer> DEFAULT_POSITION_PAIR = new Tuples.Pair<Integer, Integer>(0, 0);
    private final MissingDifferencePositionProviderBuilder positionProviderBuilder;
    
    public AttributePositionsResolver(MissingDifferencePositionProviderBuilder positionProviderBuilder){
        this.positionProviderBuilder = positionProviderBuilder;
    }

    /**
     * script belongs to the chosen side and otherScript to the opposite side. The pair holds the
     * start and end offsets, not the length. Example: a block item on the left with source offset
     * 10 and length 5 yields (10, 15).
     */
    public Tuples.Pair<Integer, Integer> getDifferenceItemPosition(IModelDifferenceItem diffItem, 
            String otherScript, String script, 
            boolean left,
            Map<Object, AttributeScriptPosition> attributePositions, 
            Map<Object, AttributeScriptPosition> otherAttributePositions, Language language) {
        int offset = 0;
        int endOffset = 0;
        if (diffItem instanceof IBlockModelDifferenceItem){
            IBlockModelDifferenceItem bdi = (IBlockModelDifferenceItem)diffItem;
            offset = (left)?bdi.getSourceOffset():bdi.getTargetOffset();
            endOffset = offset + ((left)?bdi.getSourceLenght():bdi.getTargetLenght());
        } else {
            // A null model on the chosen side means the item exists only on the other side, so it
            // needs an insertion point instead of a lookup.
            Object diffObject = (left)?diffItem.getSourceModel():diffItem.getTargetModel();
            if (diffObject != null){
                Tuples.Pair<Integer, Integer> pos = resolveBothSideDifferenceItem(attributePositions, diffItem, diffObject);
                offset = pos.a;
                endOffset = pos.b;
            } else {
                Tuples.Pair<Integer, Integer> pos = resolveOneSideDiff(otherScript, script, attributePositions,
                        otherAttributePositions, left, diffItem, language);
                offset = pos.a;
                endOffset = pos.b;
            }
        }
        return new Tuples.Pair<Integer, Integer>(offset, endOffset);
    }
    
    private Tuples.Pair<Integer, Integer> resolveBothSideDifferenceItem(Map<Object, AttributeScriptPosition>  objectMap, IModelDifferenceItem diffItem, Object diffObject){
        AttributeScriptPosition attr = objectMap.get(diffObject);
        if (attr != null){
            return new Tuples.Pair<Integer, Integer>(attr.getOffset(), attr.getOffset()+attr.getLength());
        } else {
            return DEFAULT_POSITION_PAIR;
        }
    }
    
    private Tuples.Pair<Integer, Integer> resolveOneSideDiff(String otherScript, String script, Map<Object, AttributeScriptPosition> objectMap, Map<Object, AttributeScriptPosition> otherObjectMap, boolean left, IModelDifferenceItem diffItem, Language language){
        // Comment-type differences are placed at the very end of the script. Example: a script of
        // length 120 gives (120, 120).
        if (DifferenceType.getCommentDifferenceTypes().contains(diffItem.getDifferenceType())){
            return new Tuples.Pair<Integer, Integer>(script.length(), script.length());
        }
        
        // The source script always goes first. With left true that is script; otherwise it is
        // otherScript, so the diff always runs from source to target.
        MissingDifferencePositionProvider provider = positionProviderBuilder.build(left?script:otherScript, left?otherScript:script);
        
        final int o = provider.getOffset(otherObjectMap, objectMap, left, diffItem);
        
        // Equal start and end give a zero-length range that marks the insertion point.
        return new Tuples.Pair<Integer, Integer>(o, o );
    }
    
}
