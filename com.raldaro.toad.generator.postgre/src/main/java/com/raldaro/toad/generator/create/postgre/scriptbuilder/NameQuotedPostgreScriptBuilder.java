package com.raldaro.toad.generator.create.postgre.scriptbuilder;

import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.model.ITextHelper;

/**
 * A version of the scriptbuilder that always quotes names.
 * 
 *
 */
public class NameQuotedPostgreScriptBuilder extends PostgreScriptBuilder
{
	/**
	 * Constructor requiring no parameters that will result in an empty buffer. To
	 * retrieve the final String as this stage, call {@link #getScript()}.
	 */
	public NameQuotedPostgreScriptBuilder()
	{
		super();
	}

	/**
	 * Every part of a dotted name is quoted unless already quoted, e.g. schema and table give
	 * "schema"."table". Empty input throws, since the first element is read unconditionally.
	 */
	@Override
	public ScriptBuilder appendName(String... names)
	{
		appendSpace();
		String name = getQuotedName(names[0]);
		// The result of this call is discarded; the quoted form built above is what gets appended.
		getTextHelper().makeScriptName(names[0]);
		// Attribute positions are recorded with the quoted length, so they cover the surrounding
		// quote marks.
		addAttrPosition(names[0], name.length());
		script.append(name);

		for (int i = 1; i < names.length; i++)
		{
			appendDot();
			name = getQuotedName(names[i]);
			addAttrPosition(names[i], name.length());
			script.append(name);
		}
		return this;
	}

	/**
	 * Quotes are added only when missing, so an already quoted name is not wrapped twice.
	 */
	private String getQuotedName(String name)
	{
		ITextHelper textHelper = getTextHelper();
		if (!textHelper.isQuoted(name))
		{
			return textHelper.makeQuoted(name);
		}
		return name;
	}
}
