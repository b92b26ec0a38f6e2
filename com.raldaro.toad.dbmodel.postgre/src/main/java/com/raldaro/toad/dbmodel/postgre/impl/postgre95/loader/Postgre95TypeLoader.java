/*
 * Loads types by forwarding to a Postgre94TypeLoader held as a field, passing it this loader's
 * names filter before letting it fill the given collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TypeLoader;

public class Postgre95TypeLoader extends PostgreContainedDboLoader<IPostgreType> {
    private static final long serialVersionUID = -8789537969987665664L;
    Postgre94TypeLoader wrappedLoader = new Postgre94TypeLoader();
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreType> result) throws Exception {
        // The filter has to be set first so the wrapped query applies the same names restriction.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
