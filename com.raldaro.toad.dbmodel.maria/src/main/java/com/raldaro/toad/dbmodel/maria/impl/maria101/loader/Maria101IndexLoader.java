/*
 * Loads indexes for MariaDB 10.1 through a MySQL 5.6 index loader, handing it this loader's names
 * filter first so the delegate applies the same names.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56IndexLoader;

public class Maria101IndexLoader extends MariaContainedDboLoader<IMySqlIndex> {

	private static final long serialVersionUID = -7064674034048632131L;

	MySql56IndexLoader wrappedLoader = new MySql56IndexLoader();

	@Override
	public void loadObjects(final ContainedDbCollection<IMySqlIndex> collection) throws Exception {
		// The filter is set before loadObjects because the delegate does all the querying.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
