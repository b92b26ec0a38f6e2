package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.ui.difference.IDifference;

import java.util.Collection;

/**
 * Creates collection of version differences from comparison result. Might fork into 2 items in case of one comparison result
 * describing both a source and a target database object.
 * 
 * 
 */
public interface IVersionDifferenceFactory
{
	/**
	 * Returns two entries when source and target name different objects, otherwise one.
	 */
	Collection<VersionDifference> getVersionDifferences(IDifference difference);
}
