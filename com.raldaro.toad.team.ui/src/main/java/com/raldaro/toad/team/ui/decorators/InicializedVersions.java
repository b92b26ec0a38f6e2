/*
 * Accepts a ModelVersion unless its hash equals the REVISION_NOT_INICIALIZED marker string.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.ModelVersion;

import java.util.function.Predicate;

class InicializedVersions implements Predicate<ModelVersion> {

	@Override
	public boolean test(ModelVersion v) {
		return !v.getHash().equals("REVISION_NOT_INICIALIZED");
	}

}
