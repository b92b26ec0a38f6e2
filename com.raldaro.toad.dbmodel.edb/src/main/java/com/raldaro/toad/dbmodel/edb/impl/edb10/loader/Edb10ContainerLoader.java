/*
 * Loads containers into a plain DbCollection through a Postgre10ContainerLoader delegate. It works
 * on a DbCollection rather than a contained collection, and it hands this loader's names filter to
 * the delegate before loading.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.AbstractEdbDbLoader;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ContainerLoader;

public class Edb10ContainerLoader extends AbstractEdbDbLoader<IPostgreContainer> {

    private static final long serialVersionUID = 6939028043234042517L;

    /**
     * The delegate is created per instance, and all loading work is done there.
     */
    Postgre10ContainerLoader wrappedLoader = new Postgre10ContainerLoader();

    public void loadObjects(DbCollection<IPostgreContainer> dbCollection) throws Exception {
        // The filter goes in before the load, so the delegate holds it when it queries.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
