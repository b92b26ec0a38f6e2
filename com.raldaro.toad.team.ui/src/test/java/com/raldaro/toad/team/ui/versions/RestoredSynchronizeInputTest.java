package com.raldaro.toad.team.ui.versions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference.DifferenceComparisonState;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.team.ui.DifferenceResolutionResult;
import com.raldaro.toad.team.ui.DifferentVersions;
import com.raldaro.toad.team.ui.VersionDifferenceFactory;
import com.raldaro.toad.team.ui.versions.changes.DatabaseChange;
import com.raldaro.toad.team.ui.versions.changes.DifferencesChange;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.team.ui.versions.updaters.UpdateChangedVersions;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Synchronize opens its editor on an input restored from the part's saved state, before the
 * compare has loaded anything; the team pre-resolution run on that restored input must leave a
 * file changed in the folder to be carried to the database.
 */
class RestoredSynchronizeInputTest {

	/**
	 * A procedures difference in the given compare state; any other method answers null, which for
	 * a primitive return type would throw.
	 */
	private static IObjectDifference procedures(DifferenceComparisonState state) {
		return (IObjectDifference) Proxy.newProxyInstance(IObjectDifference.class.getClassLoader(), new Class<?>[] { IObjectDifference.class },
				(p, m, a) -> switch (m.getName()) {
					case "getType" -> DatabaseObjectType.PROCEDURE;
					case "isCompareEnable" -> true;
					case "getState" -> state;
					case "getAllDifferences" -> List.of();
					default -> null;
				});
	}

	/** What TeamDifferencePreresolver does to the versions with the source container it is given. */
	private static void preResolve(Collection<IObjectDifference> differences, Map<String, ModelVersion> versions) {
		AvailableTypes types = AvailableTypes.fromCompareDifferences(differences);
		DifferentVersions found = DifferentVersions.create(differences, VersionDifferenceFactory.create(null));
		// No database revisions and no factory: the database side as seen before anything is
		// loaded.
		IVersionChange database = DatabaseChange.create(DatabaseCollectionRevisions.create(null, List.of()), types);
		UpdateChangedVersions.decorate(DifferencesChange.create(found, types), UpdateChangedVersions.create(database)).updateModelVersions(versions);
	}

	@Test
	void aFileChangeSurvivesTheRestoredInputAndGoesToTheDatabase() {
		Map<String, ModelVersion> versions = new HashMap<>();
		// The database hash matches its last value, but the revision r1 differs from the last
		// repository revision r2: only the folder side changed.
		versions.put("p_one#PROCEDURE", new ModelVersion.Builder("p_one#PROCEDURE").hash("h").lastDbHash("h").revision("r1").lastVcsRevision("r2").build());

		// The restored input's containers are not loaded yet: read as loaded, every object would be
		// deleted from the database and the file change taken as synchronized.
		preResolve(List.of(procedures(DifferenceComparisonState.READY)), versions);

		VersionState state = versions.get("p_one#PROCEDURE").getState();
		// Not taken as synchronized or deleted; the folder's change is still pending.
		assertEquals(VersionState.MIGHT_BE_OUT_OF_DATE, state);
		// RIGHT_TO_LEFT carries the folder's version into the database.
		assertEquals(IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT, DifferenceResolutionResult.create(state).getResolutionDirection());
		// Once the compare of the type has finished, its result counts.
		assertEquals(true, AvailableTypes.fromCompareDifferences(List.of(procedures(DifferenceComparisonState.FINISHED))).isAvailable(DatabaseObjectType.PROCEDURE));
	}
}
