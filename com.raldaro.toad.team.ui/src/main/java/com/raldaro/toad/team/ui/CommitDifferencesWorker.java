/*
 * Supplies a commit job with what to commit for a set of model differences. Each difference is
 * expanded through the factory into one or more commit entries. The updater records the changed
 * versions after the commit, and the metadata is always an empty string.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.ui.jobs.ICommitJobWorker;
import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.updaters.UpdateChangedVersions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Additional input for {@link CommitJob} launched from Difference Editor
 * 
 */
public class CommitDifferencesWorker implements ICommitJobWorker {
	private final Collection<IModelDifference> differences;
	private final IDifferenceToObjectCommitFactory factory;

	public CommitDifferencesWorker(Collection<IModelDifference> differences,
			IDifferenceToObjectCommitFactory factory) {
		this.differences = differences;
		this.factory = factory;
	}

	@Override
	public List<IObjectToCommit> getObjectsToCommit() {
		// A new list is built on each call, holding the factory's entries in the order the
		// differences are iterated; an empty collection of differences gives an empty list.
		List<IObjectToCommit> objectStatuses = new ArrayList<>();
		for (IModelDifference diff : differences) {
			objectStatuses.addAll(factory.getObjectCommits(diff));
		}
		return objectStatuses;
	}

	@Override
	public IUpdateStrategy getUpdater(IVersionChange commitToRepositoryChange) {
		return UpdateChangedVersions.create(commitToRepositoryChange);
	}

	@Override
	public String getMetaData() {
		return "";
	}
}
