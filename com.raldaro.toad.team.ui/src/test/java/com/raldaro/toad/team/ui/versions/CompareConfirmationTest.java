package com.raldaro.toad.team.ui.versions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.team.ui.versions.updaters.SynchronizeVersion;
import com.raldaro.toad.team.ui.versions.updaters.UpdateFromDifference;
import com.raldaro.toad.team.ui.versions.updaters.UpdateLastVcsRevision;

import org.junit.jupiter.api.Test;

/**
 * Hashes and file times only say an object might have changed; the synchronize editor's compare
 * confirms it, until the repository moves on again.
 */
class CompareConfirmationTest {

	@Test
	void aCompareDifferenceConfirmsAChangeUntilTheRepositoryMovesOn() {
		// Only the database hash differs from its last known value (h1 against h2); the revisions
		// match.
		ModelVersion version = new ModelVersion.Builder("v#VIEW").hash("h1").lastDbHash("h2").revision("r1").lastVcsRevision("r1").build();
		assertEquals(VersionState.MIGHT_BE_MODIFIED, version.getState());

		version.update(new UpdateFromDifference());
		assertEquals(VersionState.MODIFIED, version.getState());

		// A new repository revision (r2 against r1) means both sides changed, and the confirmed
		// change counts only as a possible conflict.
		version.update(new UpdateLastVcsRevision("r2"));
		assertEquals(VersionState.MIGHT_BE_CONFLICT, version.getState());
	}

	@Test
	void aCompareDifferenceOnAnUnchangedVersionIsAConflictUntilSynchronized() {
		// Hash and revision both match their last known values, so neither side changed.
		ModelVersion version = new ModelVersion.Builder("v#VIEW").hash("h").lastDbHash("h").revision("r").lastVcsRevision("r").build();
		assertEquals(VersionState.UNCHANGED, version.getState());

		// Neither side's last hash or revision is known to match any more.
		version.update(new UpdateFromDifference());
		assertEquals(VersionState.CONFLICT, version.getState());

		version.update(new SynchronizeVersion());
		assertEquals(VersionState.UNCHANGED, version.getState());
	}
}
