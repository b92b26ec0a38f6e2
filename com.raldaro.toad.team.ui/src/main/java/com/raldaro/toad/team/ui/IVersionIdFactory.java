package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.team.ui.versions.VersionId;

/**
 * Factory for creating ids for model versions from contained objects.
 * 
 */
public interface IVersionIdFactory
{

	/**
	 * Builds the version id under which the given object is tracked.
	 */
	VersionId createId(IContainedObject model);

}
