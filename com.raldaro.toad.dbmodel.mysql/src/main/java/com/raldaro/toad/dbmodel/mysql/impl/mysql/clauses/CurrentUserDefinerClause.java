/*
 * Definer clause fixed to the CURRENT_USER keyword: the user name and the string form both return
 * that keyword, the host name is the empty string, and a copy is a new instance because the class
 * declares no fields.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.ICurrentUserDefinerClause;

public class CurrentUserDefinerClause extends AbstractModelClause implements ICurrentUserDefinerClause
{
	private static final long serialVersionUID = -5225680365114919251L;

	public static final String CURRENT_USER = "CURRENT_USER";

	@Override
	public String getHostName()
	{
		return "";
	}

	@Override
	public String getUserName()
	{
		return CURRENT_USER;
	}

	@Override
	public String toString()
	{
		return CURRENT_USER;
	}

	@Override
	public CurrentUserDefinerClause getCopy()
	{
		return new CurrentUserDefinerClause();
	}

}
