/*
 * Loads containers by delegating to a Postgre96ContainerLoader. Unlike the contained-object
 * loaders, it extends AbstractEdbDbLoader and fills a plain DbCollection. The names filter is
 * forwarded before each load.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.AbstractEdbDbLoader;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96ContainerLoader;

public class Edb96ContainerLoader
    extends AbstractEdbDbLoader<IPostgreContainer>
{
    private static final long serialVersionUID = 7238813194531455943L;

    Postgre96ContainerLoader wrappedLoader = new Postgre96ContainerLoader();

    public void loadObjects(DbCollection<IPostgreContainer> objects2load)
        throws Exception
    {
        // The filter is set first so that it is in place when the wrapped loader runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }
}
