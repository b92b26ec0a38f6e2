/*
 * Splits a compare difference into version differences, one for each distinct object it touches.
 * Ids come from the injected version id factory.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.ui.difference.IDifference;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class VersionDifferenceFactory implements IVersionDifferenceFactory
{

	IVersionIdFactory factory;

	public static VersionDifferenceFactory create(IVersionIdFactory factory)
	{
		return new VersionDifferenceFactory(factory);
	}

	private VersionDifferenceFactory(IVersionIdFactory factory)
	{
		this.factory = factory;
	}

	@Override
	public Collection<VersionDifference> getVersionDifferences(IDifference diff)
	{
		// Two entries only when both sides exist and their full names differ. For example, source
		// "S.T1" and target "S.T2" give two entries; "S.T1" on both sides gives one.
		if (diff.getSourceModel() != null && diff.getTargetModel() != null && !diff.getSourceModel().getFullName().equals(diff.getTargetModel().getFullName()))
		{
			VersionDifference sourceVersion = VersionDifference.create(diff, factory.createId(diff.getSourceModel()));
			VersionDifference targetVersion = VersionDifference.create(diff, factory.createId(diff.getTargetModel()));
			return Arrays.asList(sourceVersion, targetVersion);
		}
		else if (diff.getSourceModel() == null)
		{
			// An object that exists only in the target is keyed by the target.
			return Collections.singletonList(VersionDifference.create(diff, factory.createId(diff.getTargetModel())));
		}
		else
		{
			// Covers both a source-only object and two sides with the same name.
			return Collections.singletonList(VersionDifference.create(diff, factory.createId(diff.getSourceModel())));
		}
	}

}
