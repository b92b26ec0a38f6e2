/*
 * Produces a script for a model object, or fails with ScriptCreationException.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IContainedObject;

public interface IModelScriptCreator
{
	String getScript(IContainedObject model) throws ScriptCreationException;
}
