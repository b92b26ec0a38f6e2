/*
 * Writes the name part of COMMENT ON statements for PostgreSQL functions, with the function's
 * parameter list after the name. Only function objects are accepted. The parameter generator
 * receives the settings given to the constructor, while the rest of the statement comes from the
 * base comment generator.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.logging.Logger;

import java.security.InvalidParameterException;
import java.util.Map;

/**
 * Creates the COMMENT scripts for an Postgre function.
 */
public class CommentFunctionClauseGenerator extends CommentClauseGenerator
{
	/**
	 * Settings passed to the parameter generator, separate from those given to getScript.
	 */
	private final Map<GeneratorSettingsConstants, Object> settings;

	/**
	 * Constructor for a specific function.
	 *
	 * @param settings the settings requested for generation of the map.
	 */
	public CommentFunctionClauseGenerator(Map<GeneratorSettingsConstants, Object> settings)
	{
		this.settings = settings;
	}

	@Override
	protected void appendName(IContainedObject clause, boolean generateParent, PostgreScriptBuilder builder)
	{
		if (!(clause instanceof IPostgreFunction))
		{
			throw new InvalidParameterException("clause was not of type IPostgreFunction");
		}
		if (generateParent)
		{
			builder.appendName(clause.getContainer().getName(), clause.getName());
		}
		else
		{
			builder.appendName(clause.getName());
		}
		try
		{
			// Unlike the aggregate variant, no brackets are appended here; the list call gets true
			// as its first argument and all parameters in model order.
			builder.appendList(true, PostgreFunctionParameterClauseGenerator.getInstance(), settings, ((IPostgreFunction) clause).getParameters());
		}
		catch (ValueMissingException e)
		{
			// A ValueMissingException is logged and generation goes on, so the base generator
			// still appends the remaining parts of the COMMENT statement.
			Logger.getLogger(getClass()).error(e);
		}
	}
}
