/*
 * A user type that also reports whether the password has expired.
 */
package com.raldaro.toad.dbmodel.maria.api.maria101.user;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;

public interface IMaria101User extends IMariaUser
{
   boolean isPasswordExpired();
}
