/*
 * Loads functions for MariaDB 10.1 through a MySQL 5.6 function loader, handing it this loader's
 * names filter first so the delegate applies the same names.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56FunctionLoader;

public class Maria101FunctionLoader extends MariaContainedDboLoader<IMySqlRoutine> {

	private static final long serialVersionUID = -7347502396827300164L;

	MySql56FunctionLoader wrappedLoader = new MySql56FunctionLoader();

	@Override
	public void loadObjects(final ContainedDbCollection<IMySqlRoutine> collection) throws Exception {
		// The filter is set before loadObjects because the delegate does all the querying.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
