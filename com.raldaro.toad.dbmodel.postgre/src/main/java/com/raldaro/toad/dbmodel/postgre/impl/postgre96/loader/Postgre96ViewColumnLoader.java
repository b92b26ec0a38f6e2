/*
 * Loads view columns by delegating entirely to a 9.4 view column loader created in the
 * constructor, after copying this loader's names filter onto it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ViewColumnLoader;

public class Postgre96ViewColumnLoader extends PostgreContainedDboLoader<IPostgreColumn> {

	private static final long serialVersionUID = -7024919804321441700L;
	Postgre94ViewColumnLoader wrappedLoader;
	
	public Postgre96ViewColumnLoader() {
		wrappedLoader = new Postgre94ViewColumnLoader();
	}
	
	@Override
	public void loadObjects(final ContainedDbCollection<IPostgreColumn> collection) throws Exception {
		// The filter must be handed over first, because the wrapped loader, not this one, reads
		// the columns.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
