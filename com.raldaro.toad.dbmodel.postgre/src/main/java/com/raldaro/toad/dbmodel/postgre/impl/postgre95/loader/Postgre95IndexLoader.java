/*
 * Loads indexes for the 9.5 model by handing the collection to a 9.4 index loader owned by each
 * instance.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94IndexLoader;

public class Postgre95IndexLoader extends PostgreContainedDboLoader<IPostgreIndex>   {
	private static final long serialVersionUID = -2063362094082030426L;

	Postgre94IndexLoader wrappedLoader = new Postgre94IndexLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreIndex> dbkIndexes) throws Exception  {
		// The names filter is copied across first, so the wrapped loader sees the same filter as
		// this one.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkIndexes);
	}

}
