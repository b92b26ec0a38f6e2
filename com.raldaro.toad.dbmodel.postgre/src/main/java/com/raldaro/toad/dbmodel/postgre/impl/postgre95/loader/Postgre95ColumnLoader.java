/*
 * Column loading for 9.5 is forwarded to one 9.4 column loader held by each instance, so both
 * versions read columns the same way. Each load first copies this loader's names filter onto the
 * delegate, then lets the delegate fill the given collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ColumnLoader;

/**
 * Columns on 9.5 are loaded by the 9.4 loader, with this loader's names filter passed on.
 */
public class Postgre95ColumnLoader extends PostgreContainedDboLoader<IPostgreColumn> {
	private static final long serialVersionUID = -8129046118772099101L;
	/**
	 * The delegate is created once with this loader and reused by every loadObjects call.
	 */
	Postgre94ColumnLoader wrappedLoader = new Postgre94ColumnLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreColumn> dbkColumns) throws Exception  {
		// The filter must be handed over before delegating, or the 9.4 loader would run without
		// this loader's name restriction.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkColumns);	
	}
}
