package com.raldaro.toad.model;

import com.raldaro.toad.execution.sql.ISqlScript;

/*******************************************************************************
 * An {@link IModel} which has privileges.
 *
 *******************************************************************************/
public interface IGrantable extends IDbo
{
	/**
	 * Privilege kinds used with this object type.
	 */
	public GrantType[] getUsedPrivilegeTypes();

	/**
	 * Fills the script with grants. If the grants have the grantable flag
	 * granting expressions are also added to the script.
	 *
	 * @param script to fill with grants
	 */
	public void makeGrantScript(final ISqlScript script);
}
