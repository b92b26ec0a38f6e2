/*
 * Builder contract whose single step produces the finished MariaDB user object.
 */
package com.raldaro.toad.dbmodel.maria.api.builder;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;

public interface IMariaUserBuilder
{
	IMariaUser build();
}
