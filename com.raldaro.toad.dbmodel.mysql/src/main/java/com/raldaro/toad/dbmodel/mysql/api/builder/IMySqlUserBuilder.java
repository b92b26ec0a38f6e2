/*
 * Narrows the generic object builder's build result to a MySQL user, created from user name, host
 * and model.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;

public interface IMySqlUserBuilder extends IObjectBuilder {

	@Override
	public IMySqlUser build();

}
