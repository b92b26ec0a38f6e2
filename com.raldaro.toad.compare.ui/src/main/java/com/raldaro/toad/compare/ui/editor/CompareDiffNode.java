/*
 * Diff node whose two elements are the source and target create-script items for one difference,
 * which it also keeps for getDifference.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.ui.difference.IDifference;

import org.eclipse.compare.structuremergeviewer.DiffNode;

/**
 * Wrapper over this difference
 *
 */
public class CompareDiffNode extends DiffNode
{

	private final IDifference difference;

	public CompareDiffNode(final IDifference difference)
	{
	    super(new CompareItem(difference, true), new CompareItem(difference, false));
	    this.difference = difference;
	}


	public IDifference getDifference()
	{
		return difference;
	}

}
