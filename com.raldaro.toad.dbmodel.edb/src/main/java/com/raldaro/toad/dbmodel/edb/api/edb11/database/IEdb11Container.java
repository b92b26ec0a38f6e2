/*
 * Version 11 container, the version 10 one with its model type narrowed.
 */
package com.raldaro.toad.dbmodel.edb.api.edb11.database;

import com.raldaro.toad.dbmodel.edb.api.edb10.database.IEdb10Container;

public interface IEdb11Container extends IEdb10Container {

	@Override
	IEdb11DbModel getDbModel();

}
