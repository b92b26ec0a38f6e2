/*
 * Loads columns into the given collection by delegating to a Postgre94ColumnLoader, so its query
 * and row handling are reused unchanged.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ColumnLoader;

public class Postgre96ColumnLoader extends
		PostgreContainedDboLoader<IPostgreColumn> {
	private static final long serialVersionUID = -8129046118772099101L;

	/**
	 * Each instance of this loader owns one wrapped loader, built along with it and reused on
	 * every loadObjects call.
	 */
	Postgre94ColumnLoader wrappedLoader = new Postgre94ColumnLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreColumn> collection)
			throws Exception {
		// The wrapped loader keeps its own filter, so this loader's names filter is handed over first.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
