/*
 * Loads PostgreSQL 10 constraints by delegating entirely to an unmodified 9.4 constraint loader,
 * which keeps its own query. The only work done here is copying this loader's names filter onto
 * the wrapped loader before each load.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ConstraintLoader;

public class Postgre10ConstraintLoader extends PostgreContainedDboLoader<IPostgreConstraint> {
	private static final long serialVersionUID = -1572819030325521301L;
	Postgre94ConstraintLoader wrappedLoader = new Postgre94ConstraintLoader();

    /**
     * This loader's names filter is passed on, so the wrapped loader loads only the named constraints.
     */
    @Override
    public void loadObjects(final ContainedDbCollection<IPostgreConstraint> collectionToLoad) throws Exception {
        this.wrappedLoader.addNamesFilter(this.getNamesFilter());
        this.wrappedLoader.loadObjects(collectionToLoad);
    }
}
