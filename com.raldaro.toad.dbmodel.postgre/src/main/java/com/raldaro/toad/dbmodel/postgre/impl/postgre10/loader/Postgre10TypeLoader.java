/*
 * Loads types by delegating to a Postgre94TypeLoader field after passing it this loader's names
 * filter, so the 9.4 type loading is used unchanged.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TypeLoader;

public class Postgre10TypeLoader extends PostgreContainedDboLoader<IPostgreType> {

    private static final long serialVersionUID = -8789537969987665664L;
    
    Postgre94TypeLoader wrappedLoader = new Postgre94TypeLoader();
    
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreType> collection) throws Exception {
        // Setting the filter first keeps the delegate's query to the requested names.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }

    
}
