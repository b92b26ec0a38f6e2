/*
 * Loads aggregates for the 9.5 model by handing the collection to a 9.4 aggregate loader owned by
 * each instance.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94AggregateLoader;

public class Postgre95AggregateLoader extends PostgreContainedDboLoader<IPostgreAggregate> {
	private static final long serialVersionUID = -1343635192219465571L;

	Postgre94AggregateLoader wrappedLoader = new Postgre94AggregateLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreAggregate> dbkAggregates) throws Exception  {
		// The names filter is passed on first, so the wrapped loader works with the same filter
		// that was set on this loader.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkAggregates);
	}

}
