/*
 * A privilege scoped to one container, adding that container's name.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface IMariaDbPrivilege extends IMariaPrivilege
{
   String getContainerName();
}
