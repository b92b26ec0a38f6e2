/*
 * Loads databases by delegating to a Postgre95DatabaseLoader held in a field.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.AbstractPostgreDbLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95DatabaseLoader;

public class Postgre96DatabaseLoader extends AbstractPostgreDbLoader<IPostgreDatabase>{

	private static final long serialVersionUID = 2537787403848114345L;
	
	Postgre95DatabaseLoader wrappedLoader = new Postgre95DatabaseLoader();

	public void loadObjects(DbCollection<IPostgreDatabase> collection) throws Exception {
		// Unlike the contained-object loaders, no names filter is handed over; the collection is
		// passed straight through and exceptions propagate.
		wrappedLoader.loadObjects(collection);		
	}
}
