/*
 * Loads indexes through a Postgre94IndexLoader subclass whose only change is the query id, so row
 * handling stays that loader's.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94IndexLoader;

public class Postgre96IndexLoader extends
		PostgreContainedDboLoader<IPostgreIndex> {	
	private static final long serialVersionUID = -2063362094082030426L;

	/**
	 * Anonymous subclass: overriding getQueryId puts "INDEXES_96" in place of the parent's query
	 * id, and all other index loading is inherited.
	 */
	Postgre94IndexLoader wrappedLoader = new Postgre94IndexLoader() {
		
		private static final long serialVersionUID = 1664808070756138923L;

		@Override
		protected String getQueryId() {
			return "INDEXES_96";
		}
		
	};
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreIndex> collection) throws Exception {
		// The filter must be on the wrapped loader before it loads, since it runs the query.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
