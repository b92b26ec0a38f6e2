package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ForeignTableLoader;

/**
 * Loads PostgreSQL 10 foreign tables by delegating to an unmodified 9.4 foreign table loader,
 * which keeps its own query. Before each load, this loader's names filter is copied onto the
 * wrapped loader, so the requested names apply there too.
 */
public class Postgre10ForeignTableLoader extends PostgreContainedDboLoader<IPostgreForeignTable> {
	private static final long serialVersionUID = -8789537969987665664L;
	Postgre94ForeignTableLoader wrappedLoader = new Postgre94ForeignTableLoader();

    @Override
    public void loadObjects(final ContainedDbCollection<IPostgreForeignTable> collectionToLoad) throws Exception {
        this.wrappedLoader.addNamesFilter(this.getNamesFilter());
        this.wrappedLoader.loadObjects(collectionToLoad);
    }

}
