/*
 * Loads tables by forwarding to a Postgre94TableLoader created with the field, first handing it
 * this loader's names filter and then letting it fill the given collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TableLoader;

public class Postgre95TableLoader extends PostgreContainedDboLoader<IPostgreTable> {
    private static final long serialVersionUID = -8789537969987665664L;
    Postgre94TableLoader wrappedLoader = new Postgre94TableLoader();
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreTable> result) throws Exception {
        // Order matters: the filter must reach the wrapped loader before its query runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
