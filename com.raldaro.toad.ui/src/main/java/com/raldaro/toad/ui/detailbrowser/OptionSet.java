/*
 * Holds an ordered list of script options copied from a list or an array and answers lookups by
 * option type. equals and hashCode are final and depend only on the list contents.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class OptionSet
{
	private final List<SqlScriptOption> options = new ArrayList<>();

	public OptionSet(List<SqlScriptOption> options)
	{
		// Only references are copied, so the options themselves are shared with the caller and
		// changes to their state are seen on both sides.
		this.options.addAll(options);
	}

	public OptionSet(SqlScriptOption... options)
	{
		this(Arrays.asList(options));
	}

	public boolean containsType(SqlScriptOptionType type)
	{
		if(type == null)
		{
			throw new IllegalArgumentException("Type cannot be null.");
		}

		// Types are compared with equals, unlike getOption below, which compares by identity.
		return options.stream().anyMatch(o -> type.equals(o.getType()));
	}

	@Override
	public final boolean equals(Object obj)
	{
		if(!(obj instanceof OptionSet))
		{
			return false;
		}

		return Objects.equals(options, ((OptionSet)obj).getOptions());
	}

	/**
	 * Returns the first option whose type is the same instance as the argument and throws
	 * IllegalArgumentException when none matches.
	 */
	public SqlScriptOption getOption(SqlScriptOptionType metadata)
	{
		for(SqlScriptOption option : options)
		{
			if(option.getType() == metadata)
			{
				return option;
			}

		}

		throw new IllegalArgumentException("Script option " + metadata + " not found.");
	}

	/**
	 * The internal list itself is returned, so adding or removing through it changes this set.
	 */
	public List<SqlScriptOption> getOptions()
	{
		return options;
	}

	public SqlScriptOption[] getOptionsArray()
	{
		return options.toArray(new SqlScriptOption[options.size()]);
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash(options);
	}

	public boolean isEmpty()
	{
		return options.isEmpty();
	}
}
