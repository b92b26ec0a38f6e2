/*
 * Offers a model object as a commit entry, with its type, full name and generated script. Script
 * creation is delegated to the injected creator.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.util.logging.Logger;

public class UpdateObjectCommit implements IObjectToCommit
{

	private final IContainedObject object;
	private final IModelScriptCreator scriptCreator;
	
	public UpdateObjectCommit(IContainedObject sourceModel, IModelScriptCreator scriptCreator)
	{
		this.object = sourceModel;
		this.scriptCreator = scriptCreator;
	}

	@Override
	public String getType()
	{
		return object.getDbModelType().name();
	}

	@Override
	public String getName()
	{
		return object.getFullName();
	}

	@Override
	public String getScript()
	{
		// If script creation fails, the error is logged and an empty string comes back, so callers
		// get an empty script instead of an exception.
		try
		{
			return scriptCreator.getScript(object);
		}
		catch (ScriptCreationException e)
		{
			Logger.getLogger(getClass()).error(e);
			return "";
		}
	}

}
