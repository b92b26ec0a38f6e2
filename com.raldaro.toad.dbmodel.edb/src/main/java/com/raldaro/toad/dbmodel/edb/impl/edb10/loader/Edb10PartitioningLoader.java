/*
 * Loads partitioning table extensions by passing the contained collection directly to a
 * PostgrePartitioningLoader delegate, which does all the querying and filling.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.PostgrePartitioningLoader;

public class Edb10PartitioningLoader extends EdbContainedDboLoader<IPostgrePartitioningTableExtension> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is created per instance and is a shared Postgre loader rather than a Postgre 10
     * one.
     */
    PostgrePartitioningLoader wrappedLoader = new PostgrePartitioningLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgrePartitioningTableExtension> dbCollection) throws Exception {
        // Only the collection is passed on, and no names filter is added to the delegate here.
        wrappedLoader.loadObjects(dbCollection);
    }

}
