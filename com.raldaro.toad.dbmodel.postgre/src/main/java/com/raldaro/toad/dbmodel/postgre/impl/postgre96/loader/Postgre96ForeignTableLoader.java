/*
 * Loads foreign tables by delegating to a Postgre94ForeignTableLoader held in a field, passing
 * this loader's names filter to it first.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ForeignTableLoader;

public class Postgre96ForeignTableLoader extends PostgreContainedDboLoader<IPostgreForeignTable> {
	private static final long serialVersionUID = -8789537969987665664L;
	
	Postgre94ForeignTableLoader wrappedLoader = new Postgre94ForeignTableLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreForeignTable> collection)
			throws Exception {
		// Without this step the wrapped loader would run with only its own filter and ignore the
		// one set here.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}

}
