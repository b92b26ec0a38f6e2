/*
 * Marker type for database privileges; it adds nothing to its parent interface.
 */
package com.raldaro.toad.dbmodel.maria.api.maria101.user;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;

public interface IMaria101DbPrivilege extends IMariaDbPrivilege
{
}
