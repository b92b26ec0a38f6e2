/*
 * Loads foreign tables for the 9.5 model by handing the collection to a 9.4 foreign table loader
 * owned by each instance.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ForeignTableLoader;

public class Postgre95ForeignTableLoader extends PostgreContainedDboLoader<IPostgreForeignTable> {
	private static final long serialVersionUID = -8789537969987665664L;

	Postgre94ForeignTableLoader wrappedLoader = new Postgre94ForeignTableLoader();
	
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreForeignTable> dbkForeignTable) throws Exception  {
		// The names filter is passed on first, so the wrapped loader works with the same filter
		// that was set on this loader.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkForeignTable);
	}
}
