/*
 * Wraps a block-kind model difference item so the UI item exposes it as IBlockModelDifferenceItem;
 * Difference.getDifferenceItems picks this class for every block item.
 */
package com.raldaro.toad.compare.ui.difference;

import com.raldaro.toad.compare.difference.IBlockModelDifferenceItem;

public class BlockDifferenceItem extends DifferenceItem {
    
    
    private static final long serialVersionUID = 1318061229640239912L;
    /**
     * Kept with the narrower type, next to the copy held by the superclass, so the covariant
     * getter below needs no cast.
     */
    private final IBlockModelDifferenceItem modelDifferenceItem;

    public BlockDifferenceItem(IBlockModelDifferenceItem modelDifferenceItem, IDifference difference) {
        super(modelDifferenceItem, difference);
        this.modelDifferenceItem = modelDifferenceItem;
    }
    
    @Override
    public IBlockModelDifferenceItem getModelDifferenceItem(){
        return modelDifferenceItem;
    }
    
}
