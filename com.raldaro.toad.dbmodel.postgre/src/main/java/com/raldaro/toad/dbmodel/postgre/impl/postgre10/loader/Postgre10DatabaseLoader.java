/*
 * Loads PostgreSQL 10 database objects by handing the collection straight to a 9.6 database loader
 * held in a field. No query is changed and no filter is set on the wrapped loader.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.AbstractPostgreDbLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96DatabaseLoader;

/**
 * Loader postgresql database objects.
 */
public class Postgre10DatabaseLoader extends AbstractPostgreDbLoader<IPostgreDatabase>
{
	private static final long serialVersionUID = -234009906439842890L;
	Postgre96DatabaseLoader wrappedLoader = new Postgre96DatabaseLoader();

    public void loadObjects(final DbCollection<IPostgreDatabase> collectionToLoad) throws Exception {
        this.wrappedLoader.loadObjects(collectionToLoad);
    }
}
