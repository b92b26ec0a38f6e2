/*
 * Loads tables by delegating to a Postgre94TableLoader held in a field, passing this loader's
 * names filter to it first.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TableLoader;

public class Postgre96TableLoader extends	
			PostgreContainedDboLoader<IPostgreTable>{
	private static final long serialVersionUID = -8789537969987665664L;
	
	Postgre94TableLoader wrappedLoader = new Postgre94TableLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreTable> collection)
			throws Exception {
		// The filter is handed over before the load because the wrapped loader, not this one, runs
		// it.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
