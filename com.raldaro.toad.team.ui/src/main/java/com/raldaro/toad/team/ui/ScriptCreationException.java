/*
 * Wraps the cause of a failed script creation as a checked exception.
 */
package com.raldaro.toad.team.ui;

public class ScriptCreationException extends Exception
{

	private static final long serialVersionUID = 4869337997175462366L;

	public ScriptCreationException(Throwable e)
	{
		super(e);
	}

}
