/*
 * Loads view columns, typed as IPostgreColumn, by delegating to a Postgre94ViewColumnLoader built
 * in the constructor. Each loadObjects call copies this loader's names filter to it and then has
 * it fill the collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ViewColumnLoader;

public class Postgre95ViewColumnLoader extends PostgreContainedDboLoader<IPostgreColumn> {
    private static final long serialVersionUID = -7024919804321441700L;
    Postgre94ViewColumnLoader wrappedLoader;
    
    public Postgre95ViewColumnLoader() {
        wrappedLoader = new Postgre94ViewColumnLoader();
    }

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreColumn> result) throws Exception {
        // Done before the load so the wrapped loader applies this wrapper's names filter.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
