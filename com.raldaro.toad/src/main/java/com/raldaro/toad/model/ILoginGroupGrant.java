/*
 * A grant that can also tell whether its grantee is a login role.
 */
package com.raldaro.toad.model;

public interface ILoginGroupGrant extends IGrant
{
	public boolean isGranteeLoginRole();

}
