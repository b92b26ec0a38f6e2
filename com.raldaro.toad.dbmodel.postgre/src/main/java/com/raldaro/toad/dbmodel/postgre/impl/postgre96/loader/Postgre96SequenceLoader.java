/*
 * Loads sequences by delegating to a Postgre94SequenceLoader held in a field, passing this
 * loader's names filter to it first.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94SequenceLoader;

public class Postgre96SequenceLoader
		extends PostgreContainedDboLoader<IPostgreSequence> {

	private static final long serialVersionUID = 7620428812766741475L;
	
	Postgre94SequenceLoader wrappedLoader = new Postgre94SequenceLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreSequence> collection)
			throws Exception {
		 // Passing the filter before the load keeps the wrapped loader to the names set on this
		 // loader.
		 wrappedLoader.addNamesFilter(getNamesFilter());
		 wrappedLoader.loadObjects(collection);
		}
}
