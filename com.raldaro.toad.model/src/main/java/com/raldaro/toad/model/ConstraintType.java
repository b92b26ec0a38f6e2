/*
 * Constraint kinds whose names swap underscores for spaces, so FOREIGN_KEY gives "FOREIGN KEY",
 * before Str.initcap forms the display name.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.util.string.Str;

public enum ConstraintType implements IModelType
{
	FOREIGN_KEY, PRIMARY_KEY, CHECK, UNIQUE, NOT_NULL, EXCLUSION, TRIGGER, UNKNOWN, DEFAULT;

	@Override
	public String getDisplayName()
	{
		return Str.initcap(getName(), false);
	}

	@Override
	public String getName()
	{
		return name().replace('_', ' ');
	}

}
