/*
 * Loads domains for the 9.5 model by handing the collection to a 9.4 domain loader owned by each
 * instance.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94DomainLoader;

public class Postgre95DomainLoader extends PostgreContainedDboLoader<IPostgreDomain> {
	private static final long serialVersionUID = 2004683779048098486L;

	Postgre94DomainLoader wrappedLoader = new Postgre94DomainLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreDomain> dbkDomains) throws Exception  {
		// The names filter is handed on before loading, so the wrapped loader uses the same filter
		// as this one.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkDomains);
	}

}
