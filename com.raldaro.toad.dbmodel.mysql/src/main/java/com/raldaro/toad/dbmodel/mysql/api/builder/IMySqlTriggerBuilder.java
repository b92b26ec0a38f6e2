/*
 * Narrows build to return a MySQL trigger; timing, event, table and body all come from the
 * factory's arguments.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;

public interface IMySqlTriggerBuilder extends IObjectBuilder {

	@Override
	public IMySqlTrigger build();

}
