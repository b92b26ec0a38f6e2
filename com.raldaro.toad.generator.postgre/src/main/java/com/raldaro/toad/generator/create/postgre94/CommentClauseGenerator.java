package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.EnumHelper;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Creates the COMMENT scripts for an Postgre object.
 */
public class CommentClauseGenerator extends AbstractGenerator implements IScriptGenerator<IContainedObject>
{
	/**
	 * Constructor.
	 */
	public CommentClauseGenerator()
	{
		super();
	}

	/**
	 * Returns an empty builder unless comment generation is on and the object can carry a comment.
	 * A missing or non-Boolean setting counts as off.
	 */
	@Override
	public ScriptBuilder getScript(IContainedObject clause, Map<GeneratorSettingsConstants, Object> settings)
	{
		PostgreScriptBuilder builder = new PostgreScriptBuilder();

		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_COMMENTS)) && (clause instanceof ICommented))
		{
			builder.appendKeyword("COMMENT ON");
			builder.appendKeyword(EnumHelper.enumToString(clause.getDbModelType()));
			appendName(clause, Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)), builder);
			builder.appendKeyword("IS");
			// An absent comment produces IS NULL, which removes any existing comment.
			if (((ICommented) clause).getComment().isPresent())
			{
				builder.appendLiteral(((ICommented) clause).getComment().get());
			}
			else
			{
				builder.append("NULL");
			}
			builder.appendSemicolon();
		}
		return builder;
	}

	/**
	 * Appends the name to the script.
	 *
	 * @param clause the object with the comment.
	 * @param generateParent if the parent's name is to be generated as well as the short name.
	 * @param builder the script to append the name to.
	 */
	protected void appendName(IContainedObject clause, boolean generateParent, PostgreScriptBuilder builder)
	{
		if (generateParent)
		{
			appendName(builder, clause.getContainer().getName(), getName(clause));
		}
		else
		{
			appendName(builder, getName(clause));
		}
	}

	/**
	 * Each name goes through the text helper separately and the parts are joined with dots, so
	 * quoting applies to each part, not to the whole path.
	 */
	protected void appendName(PostgreScriptBuilder builder, String... names)
	{
		builder.appendSpace();
		builder.appendKeyword(String.join(".", Arrays.stream(names).map(name -> builder.getTextHelper().makeScriptName(name)).collect(Collectors.toList())));
	}

	/**
	 * Override for different name.
	 *
	 * @param clause the object with the name.
	 * @return the name.
	 */
	protected String getName(IContainedObject clause)
	{
		return clause.getName();
	}
}
