/*
 * Loads constraints by passing the contained collection directly to a Postgre10ConstraintLoader
 * delegate, which runs the query and fills the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ConstraintLoader;

public class Edb10ConstraintLoader extends EdbContainedDboLoader<IPostgreConstraint> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * Each instance owns its delegate, created once when the loader is constructed.
     */
    Postgre10ConstraintLoader wrappedLoader = new Postgre10ConstraintLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreConstraint> dbCollection) throws Exception {
        // No names filter is handed over, so the delegate loads with only its own settings.
        wrappedLoader.loadObjects(dbCollection);
    }

}
