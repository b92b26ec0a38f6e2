/*
 * Loads materialized view columns by delegating to a Postgre94MatViewColumnLoader, after passing
 * this loader's names filter to it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94MatViewColumnLoader;

public class Postgre96MatViewColumnLoader extends
		PostgreContainedDboLoader<IPostgreColumn> {
	private static final long serialVersionUID = -7024919804321441700L;
	
	Postgre94MatViewColumnLoader wrappedLoader = new Postgre94MatViewColumnLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreColumn> collection)
			throws Exception {
		// Handing the filter over first keeps the wrapped load restricted to the names set on this
		// loader.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
