/*
 * Lists the versions a change affects and the updater to apply to each one.
 */
package com.raldaro.toad.team.ui.versions;

import java.util.Set;

public interface IVersionChange {
	public IVersionUpdater getUpdater(VersionId versionId);
	public Set<VersionId> getAffectedVersions();
}
