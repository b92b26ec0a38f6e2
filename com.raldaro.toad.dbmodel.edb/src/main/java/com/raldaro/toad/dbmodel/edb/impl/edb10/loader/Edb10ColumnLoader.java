/*
 * Loads columns by passing the contained collection straight to a Postgre10ColumnLoader delegate,
 * which does all the work.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ColumnLoader;

public class Edb10ColumnLoader extends EdbContainedDboLoader<IPostgreColumn> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is built per instance and kept for the lifetime of this loader.
     */
    Postgre10ColumnLoader wrappedLoader = new Postgre10ColumnLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreColumn> dbCollection) throws Exception {
        // Only the collection is passed on; no names filter is added to the delegate here.
        wrappedLoader.loadObjects(dbCollection);
    }

}
