/*
 * Loads events for MariaDB 10.1 through a MySQL 5.6 event loader, handing it this loader's names
 * filter first so the delegate applies the same names.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56EventLoader;

public class Maria101EventLoader extends MariaContainedDboLoader<IMySqlEvent> {

	private static final long serialVersionUID = -8408482882345559097L;

	MySql56EventLoader wrappedLoader = new MySql56EventLoader();

	@Override
	public void loadObjects(final ContainedDbCollection<IMySqlEvent> collection) throws Exception {
		// The filter is set before loadObjects because the delegate does all the querying.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
