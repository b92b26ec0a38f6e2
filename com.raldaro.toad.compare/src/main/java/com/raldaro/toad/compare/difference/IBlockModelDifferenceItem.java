/*
 * A difference item that also gives its block's offsets and lengths in the source and target
 * texts, plus the parent scripts those refer to.
 */
package com.raldaro.toad.compare.difference;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

public interface IBlockModelDifferenceItem extends IModelDifferenceItem {

	public int getSourceOffset();
	
	public int getTargetOffset();
	
	public int getSourceLenght();
	
	public int getTargetLenght();
	
	public String getSourceParentScript();
	
	public String getTargetParentScript();	

}
