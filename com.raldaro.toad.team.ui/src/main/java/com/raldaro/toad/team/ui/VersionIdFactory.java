/*
 * Creates version ids for contained objects through VersionId, using the database-specific factory
 * supplied when it was built.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.VersionId;

public class VersionIdFactory implements IVersionIdFactory
{

	private final IDatabaseSpecificFactory factory;

	public static VersionIdFactory crate(IDatabaseSpecificFactory factory)
	{
		return new VersionIdFactory(factory);
	}

	private VersionIdFactory(IDatabaseSpecificFactory factory)
	{
		this.factory = factory;
	}

	@Override
	public VersionId createId(IContainedObject object)
	{
		return VersionId.fromContainedObject(object, factory);
	}

}
