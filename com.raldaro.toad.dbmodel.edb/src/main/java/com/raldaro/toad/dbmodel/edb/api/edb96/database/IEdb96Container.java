/*
 * Version 9.6 container: the EDB container with getDbModel narrowed to 9.6.
 */
package com.raldaro.toad.dbmodel.edb.api.edb96.database;

import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;

public interface IEdb96Container extends IEdbContainer {

	@Override
	IEdb96DbModel getDbModel();

}
