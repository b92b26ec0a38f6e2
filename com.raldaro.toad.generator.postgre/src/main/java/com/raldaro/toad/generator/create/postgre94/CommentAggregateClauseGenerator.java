/*
 * Writes the name part of COMMENT ON statements for PostgreSQL aggregates, followed by the
 * aggregate's argument signature. It overrides only the inherited name step, so the rest of the
 * statement still comes from the base comment generator. The parameter lists use the settings
 * given to the constructor, not those passed to getScript.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Creates the COMMENT scripts for an Postgre aggregates.
 */
public class CommentAggregateClauseGenerator extends CommentClauseGenerator
{
	/**
	 * Settings handed to the parameter generator for both parameter lists.
	 */
	private final Map<GeneratorSettingsConstants, Object> settings;

	/**
	 * Constructor for a specific aggregate.
	 *
	 * @param settings the settings requested for generation of the map.
	 */
	public CommentAggregateClauseGenerator(Map<GeneratorSettingsConstants, Object> settings)
	{
		this.settings = settings;
	}

	@Override
	protected void appendName(IContainedObject clause, boolean generateParent, PostgreScriptBuilder builder)
	{
		// Only aggregates are accepted, because the signature below needs their parameters; any
		// other object raises InvalidParameterException.
		if (!(clause instanceof IPostgreAggregate))
		{
			throw new InvalidParameterException("clause was not of type IPostgreAggregate");
		}
		if (generateParent)
		{
			// With generateParent the container name comes first as a separate name part; names go
			// through the builder's own appendName rather than the inherited joining helper.
			builder.appendName(clause.getContainer().getName(), clause.getName());
		}
		else
		{
			builder.appendName(clause.getName());
		}
		builder.appendLeftBracket();
		try
		{
			// Parameters not marked ordered come first, in their original order; for parameters a
			// and b with b ordered, the signature reads (a ORDER BY b).
			builder.appendList(false, PostgreAggregateParameterClauseGenerator.getInstance(), settings,
					((IPostgreAggregate) clause).getParameters().stream().filter(p -> !p.getIsOrdered()).collect(Collectors.toList()));
			List<IPostgreAggregateParameter> ordered = ((IPostgreAggregate) clause).getParameters().stream().filter(p -> p.getIsOrdered()).collect(Collectors.toList());
			// ORDER BY is added only when at least one parameter is ordered, so an aggregate
			// without parameters gets just the empty brackets.
			if (!ordered.isEmpty())
			{
				builder.appendListWithPrefix("ORDER BY", false, PostgreAggregateParameterClauseGenerator.getInstance(), settings, ordered);
			}
		}
		catch (ValueMissingException e)
		{
			e.printStackTrace();
		}

		// The closing bracket is appended after the try block, so it follows the lists even when
		// list generation raises ValueMissingException.
		builder.appendRightBracket();
	}
}
