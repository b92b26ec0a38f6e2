/*
 * Loads PostgreSQL 10 domains by delegating to an unmodified 9.4 domain loader, which runs its own
 * query. Before each load, this loader's names filter is copied onto the wrapped loader, so both
 * apply the same filter.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94DomainLoader;

/**
 * Domain loader.
 */
public class Postgre10DomainLoader  extends PostgreContainedDboLoader<IPostgreDomain>
{
	private static final long serialVersionUID = 1462318561034392145L;
	Postgre94DomainLoader wrappedLoader = new Postgre94DomainLoader();

    @Override
    public void loadObjects(final ContainedDbCollection<IPostgreDomain> collectionToLoad) throws Exception {
        this.wrappedLoader.addNamesFilter(this.getNamesFilter());
        this.wrappedLoader.loadObjects(collectionToLoad);
    }
}
