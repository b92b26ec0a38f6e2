/*
 * Updates the stored model versions of the source container and then presets how each compare
 * difference resolves. Differences are split into version differences; both they and the current
 * database collections become changes, which are combined into one update strategy that brings the
 * saved versions up to date. Each version difference then takes its resolution from the state of
 * its matching version.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.helper.IDifferenceItemsPreResolver;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.versions.AvailableTypes;
import com.raldaro.toad.team.ui.versions.DatabaseCollectionRevisions;
import com.raldaro.toad.team.ui.versions.DatabaseSpecificsRegistry;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.changes.DatabaseChange;
import com.raldaro.toad.team.ui.versions.changes.DifferencesChange;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.team.ui.versions.updaters.AddVersionsForNewObjects;
import com.raldaro.toad.team.ui.versions.updaters.RemoveDeletedVersions;
import com.raldaro.toad.team.ui.versions.updaters.UpdateChangedVersions;

import java.util.Collection;

public class TeamDifferencePreresolver implements IDifferenceItemsPreResolver
{
	@Override
	public void preResolveDifferenceItems(Collection<IObjectDifference> difference, IContainer srcContainer)
	{
		// The database-specific factory is chosen from the source container's database system and
		// is used both to build version ids and to read collection revisions.
		IDatabaseSpecificFactory factory = DatabaseSpecificsRegistry.getInstance().getFactory(srcContainer.getDbModel().getPlatform().getDbSystem());
		ModelVersions versions = ModelVersions.create(VcsId.fromContainer(srcContainer));
		AvailableTypes availableTypes = AvailableTypes.fromCompareDifferences(difference);
		// Version differences are built before the versions are updated, and the same collection
		// is both a source of changes and the target of resolution below.
		DifferentVersions versionsWithDifference = DifferentVersions.create(difference, VersionDifferenceFactory.create(VersionIdFactory
				.crate(factory)));
		IVersionChange result = DifferencesChange.create(versionsWithDifference, availableTypes);
		IVersionChange change = DatabaseChange.create(DatabaseCollectionRevisions.create(factory, srcContainer.getComparableModelCollections()),
				availableTypes);

		// create update strategies
		IUpdateStrategy newObjectsUpdater = AddVersionsForNewObjects.create(change);
		IUpdateStrategy dbModelUpdater = UpdateChangedVersions.decorate(change, newObjectsUpdater);
		IUpdateStrategy dbModelCompareResultUpdater = UpdateChangedVersions.decorate(result, dbModelUpdater);
		IUpdateStrategy dbModelCompareResultRemoveDeletedUpdater = RemoveDeletedVersions.decorate(dbModelCompareResultUpdater);
		versions.updateModelVersions(dbModelCompareResultRemoveDeletedUpdater);
		// Must run after updateModelVersions so the states looked up here reflect the current
		// database and compare result.
		for (VersionDifference inf : versionsWithDifference.getAll())
		{
			VersionState state = versions.get(inf.getVersionId().getId()).getState();
			inf.resolve(DifferenceResolutionResult.create(state));
		}
	}

	@Override
	public String getId()
	{
		return "teamPreresolver";
	}
}
