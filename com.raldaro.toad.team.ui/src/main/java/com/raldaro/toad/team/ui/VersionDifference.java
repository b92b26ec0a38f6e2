package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.ui.difference.DifferenceIgnoreResolver;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.team.ui.versions.VersionId;

/**
 * Object representing one real difference.
 * 
 */
public class VersionDifference
{

	public static VersionDifference create(IDifference difference, VersionId id)
	{
		return new VersionDifference(difference, id, new DifferenceIgnoreResolver(difference));
	}

	/**
	 * Real theoretical difference in structure.
	 */
	private final IDifference difference;

	/**
	 * Id of database version where difference is defined.
	 */
	private final VersionId id;
	/**
	 * Ignored strategy representing ignored states specified in comparison model layer (does not extend
	 * model version at all!).
	 */
	private final DifferenceIgnoreResolver compareIgnoreResolver;

	VersionDifference(IDifference difference, final VersionId id, DifferenceIgnoreResolver differenceIgnoreResolver)
	{
		this.difference = difference;
		this.id = id;
		this.compareIgnoreResolver = differenceIgnoreResolver;
	}

	/**
	 * Ignored when the comparison layer ignores it or the difference is excluded.
	 */
	public boolean isIgnored()
	{
		if (compareIgnoreResolver.isIgnored() || difference.isExcluded())
		{
			return true;
		}
		return false;
	}

	public VersionId getVersionId()
	{
		return this.id;
	}

	/**
	 * The compare direction is always set; items are resolved only when a resolution direction
	 * exists.
	 */
	public void resolve(DifferenceResolutionResult result)
	{
		this.difference.setCompareDirection(result.getCompareDirection());
		for (IModelDifferenceItem diffItem : difference.getDifferenceItems())
		{
			final IModelDifferenceItem.ResolutionDirection resDir = result.getResolutionDirection();
			if (resDir != null)
			{
				diffItem.resolve(resDir);
			}
		}
	}

}
