/*
 * Edits, in place, the map of versions keyed by name that ModelVersions then stores and saves.
 */
package com.raldaro.toad.team.ui.versions;

import java.util.Map;

public interface IUpdateStrategy {
	void updateModelVersions(Map<String, ModelVersion> modelVersions);
}
