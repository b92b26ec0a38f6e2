/*
 * Loads collations by handing the work to a Postgre94CollationLoader held in a field, after
 * passing this loader's names filter to it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94CollationLoader;

public class Postgre96CollationLoader
		extends PostgreContainedDboLoader<IPostgreCollation> {

	private static final long serialVersionUID = 7620428812766741475L;
	
	Postgre94CollationLoader wrappedLoader = new Postgre94CollationLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreCollation> collection)
			throws Exception {
		// The filter has to reach the wrapped loader before loadObjects, because that loader, not
		// this one, runs the load.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}

}
