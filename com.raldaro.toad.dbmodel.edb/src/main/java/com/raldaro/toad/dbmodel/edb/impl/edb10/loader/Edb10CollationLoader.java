/*
 * Loads collations into a contained collection through a Postgre10CollationLoader delegate. Before
 * each load it hands this loader's names filter to the delegate, and the delegate does all the
 * querying and filling.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10CollationLoader;

public class Edb10CollationLoader extends EdbContainedDboLoader<IPostgreCollation> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is created with the instance and is not shared with other loaders.
     */
    Postgre10CollationLoader wrappedLoader = new Postgre10CollationLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreCollation> dbCollection) throws Exception {
        // Adding the filter before loadObjects means the delegate's load already sees it.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
