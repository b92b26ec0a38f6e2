package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94IndexLoader;

/**
 * Loads PostgreSQL 10 indexes by delegating to an anonymous subclass of the 9.4 index loader whose
 * getQueryId returns this class's QUERY_ID constant, INDEXES_96, so the wrapped loader runs the
 * query registered under that id. Before each load, the names filter is forwarded to the wrapped
 * loader.
 */
public class Postgre10IndexLoader extends PostgreContainedDboLoader<IPostgreIndex> {
	private static final long serialVersionUID = -2063362094082030426L;
	protected final static String QUERY_ID = "INDEXES_96";
	
    
    Postgre94IndexLoader wrappedLoader = new Postgre94IndexLoader() {
		private static final long serialVersionUID = 1664808070756138923L;

		@Override
		protected String getQueryId()
    	{
    		return QUERY_ID;
    	}
	};
	
	@Override
    public void loadObjects(final ContainedDbCollection<IPostgreIndex> collectionToLoad) throws Exception
    {
    	wrappedLoader.addNamesFilter(getNamesFilter());
    	wrappedLoader.loadObjects(collectionToLoad);
    }

}
