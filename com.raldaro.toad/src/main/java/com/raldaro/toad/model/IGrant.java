package com.raldaro.toad.model;

import com.raldaro.toad.model.log.ILogSource;

/*******************************************************************************
 * The IGrant
 *
 *******************************************************************************/
public interface IGrant extends IDbo
{
	/**
	 * User or role receiving the privilege.
	 */
	public String getGrantee();

	/**
	 * Privilege granted, as a GrantType.
	 */
	public GrantType getPrivilege();

	/**
	 * Grants this grant. Only grantable expressions are executed.
	 * @return <code>true</code> if successful, otherwise <code>false</code>
	 */
	public boolean grant(final ILogSource logSource);

	/**
	 * Revokes this grant.
	  @return <code>true</code> if successful, otherwise <code>false</code>
	 */
	public boolean revoke(final ILogSource logSource);
}
