/*
 * Loads materialized view columns for the 9.5 model by handing the collection to a 9.4 loader
 * owned by each instance.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94MatViewColumnLoader;

public class Postgre95MatViewColumnLoader extends PostgreContainedDboLoader<IPostgreColumn> {
	
	private static final long serialVersionUID = -7024919804321441700L;
	Postgre94MatViewColumnLoader wrappedLoader = new Postgre94MatViewColumnLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreColumn> dbkColumns) throws Exception  {
		// The names filter is passed on before loading, so the wrapped loader works with the same
		// filter as this one.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkColumns);
	}
}
