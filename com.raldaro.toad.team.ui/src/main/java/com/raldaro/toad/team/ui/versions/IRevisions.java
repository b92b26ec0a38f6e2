/*
 * Exposes computed revisions as pairs of version id and hash string.
 */
package com.raldaro.toad.team.ui.versions;

import java.util.Map;
import java.util.Set;

public interface IRevisions {
	Set<Map.Entry<VersionId, String>>  getRevisions();
}
