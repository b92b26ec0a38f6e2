/*
 * Tree item for one of the three buckets of an object difference, chosen by its difference type;
 * it stores no differences and reads the owner's current list on each call.
 */
package com.raldaro.toad.compare.ui.difference.model;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;

import java.util.List;

public class ObjectSubDifference implements ITreeItem
{
	private final ModelDifferenceType type;
	private final IObjectDifference difference;
	private ITreeItem treeparent;
	
	public ObjectSubDifference(IObjectDifference difference, ModelDifferenceType type)
	{
		this.type = type;
		this.difference = difference;
	}
	
	/**
	 * @return the type
	 */
	public ModelDifferenceType getType()
	{
		return type;
	}
	
	/**
	 * @return the difference
	 */
	public IObjectDifference getDifference()
	{
		return difference;
	}
	
	public List<IDifference> getDifferences()
	{
		// inTarget and inSource map to their only-in lists; inBoth and any other type fall back to
		// the different list.
		switch (type)
		{
			case inTarget :
				return difference.getOnlyInTargetDifferences();
			case inSource :
				return difference.getOnlyInSourceDifferences();
			default :
				return difference.getDifferentDifferences();
		}
	}
	
	@Override
	public ITreeItem getTreeParent()
	{
		return treeparent;
	}
	
	@Override
	public void setTreeParent(ITreeItem parent)
	{
		this.treeparent = parent;
	}
}
