/*
 * Marker type for account-wide privileges; it adds nothing to IMariaPrivilege.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface IMariaUserPrivilege extends IMariaPrivilege
{
}
