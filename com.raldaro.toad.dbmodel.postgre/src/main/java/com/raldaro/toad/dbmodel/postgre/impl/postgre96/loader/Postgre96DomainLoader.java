/*
 * Loads domains by delegating to a Postgre94DomainLoader, after handing this loader's names filter
 * to it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94DomainLoader;

public class Postgre96DomainLoader
		extends PostgreContainedDboLoader<IPostgreDomain> {

	private static final long serialVersionUID = 7620428812766741475L;
	
	Postgre94DomainLoader wrappedLoader = new Postgre94DomainLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreDomain> collection)
			throws Exception {
		 // The filter is passed first so the wrapped loader, which performs the load, restricts it
		 // to the same names.
		 wrappedLoader.addNamesFilter(getNamesFilter());
		 wrappedLoader.loadObjects(collection);
		}
}
