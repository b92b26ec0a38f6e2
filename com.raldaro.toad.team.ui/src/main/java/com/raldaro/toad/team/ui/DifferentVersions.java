package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection of versions of differences. One difference may produce 2 version differences (source + target side). This
 * collection simplifies this.
 * 
 */
public class DifferentVersions
{

	/**
	 * 
	 * @param differences
	 *            real set of differences between source and target model
	 * @param diffFactory
	 *            factory splitting differences into version differences
	 */
	public static DifferentVersions create(Collection<IObjectDifference> differences, IVersionDifferenceFactory diffFactory)
	{
		// Every difference of every object difference is flattened; one difference may add one or
		// two entries, so the result can outnumber the input.
		Collection<VersionDifference> diffInfs = new ArrayList<VersionDifference>();
		for (IObjectDifference objectDifference : differences)
		{
			for (IDifference difference : objectDifference.getAllDifferences())
			{
				diffInfs.addAll(diffFactory.getVersionDifferences(difference));
			}
		}
		return new DifferentVersions(diffInfs);
	}

	/**
	 * Each model difference is cast to IDifference, so an element that does not implement it
	 * throws ClassCastException.
	 */
	public static DifferentVersions create(List<IModelDifference> differences, IVersionDifferenceFactory diffFactory)
	{
		Collection<VersionDifference> diffInfs = new ArrayList<VersionDifference>();
		for (IModelDifference diff : differences)
		{
			diffInfs.addAll(diffFactory.getVersionDifferences((IDifference) diff));
		}
		return new DifferentVersions(diffInfs);
	}

	/**
	 * Collection of version differences.
	 */
	private final Collection<VersionDifference> versionDiff;

	/**
	 * The given collection is kept as is; getAll hands out copies so callers cannot change it.
	 */
	private DifferentVersions(Collection<VersionDifference> versionDiff)
	{
		this.versionDiff = versionDiff;
	}

	/**
	 * Get all version differences.
	 * 
	 * @return a copy of the version differences
	 */
	public Collection<VersionDifference> getAll()
	{
		// A new list on each call, so changes by the caller never reach this instance.
		return new ArrayList<VersionDifference>(this.versionDiff);
	}

}
