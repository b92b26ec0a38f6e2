package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ColumnLoader;

/**
 * Columns on 9.5 are loaded by the 9.4 loader. Unlike most wrappers here, no names filter is
 * forwarded, so the wrapped loader uses its own.
 */
public class Postgre95ColumnLoader extends PostgreContainedDboLoader<IPostgreColumn> {
	private static final long serialVersionUID = -8129046118772099101L;
	Postgre94ColumnLoader wrappedLoader = new Postgre94ColumnLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreColumn> dbkColumns) throws Exception  {
		wrappedLoader.loadObjects(dbkColumns);	
	}
}
