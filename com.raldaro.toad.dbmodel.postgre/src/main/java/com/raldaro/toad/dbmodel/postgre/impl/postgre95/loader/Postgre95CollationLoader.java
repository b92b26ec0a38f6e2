/*
 * Loads collations for the 9.5 model by handing the collection to a 9.4 collation loader owned by
 * each instance.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94CollationLoader;

public class Postgre95CollationLoader extends PostgreContainedDboLoader<IPostgreCollation> {
	private static final long serialVersionUID = -8726371834325739955L;

	Postgre94CollationLoader wrappedLoader = new Postgre94CollationLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreCollation> dbkCollations) throws Exception  {
		// The names filter is copied across before loading, so the wrapped loader sees the same
		// filter as this one.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkCollations);
	}

}
