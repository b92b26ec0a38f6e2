/*
 * Records a display name from the last visited type, capitalized name for plain types or quoted
 * name for user types; get returns null before any visit.
 */
package com.raldaro.toad.model.type;

import com.google.common.base.Supplier;
import com.raldaro.toad.util.string.Str;

public class DisplayNameVisitor implements IDataTypeVisitor, IUserSqlDataTypeVisitor, Supplier<String>
{
	private String displayName = null;

	@Override
	public void visit(IDbDataType dataType)
	{
		displayName = Str.capitalizeFirst(dataType.getName());
	}

	@Override
	public void visit(IUserSqlDataType userDataType)
	{
		displayName = userDataType.getQoutedName();
	}

	@Override
	public String get()
	{
		return displayName;
	}
}
