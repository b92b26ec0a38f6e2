/*
 * Loads PostgreSQL 10 collations by delegating to an anonymous subclass of the 9.4 collation
 * loader. The subclass swaps in the COLLATION_10 query and, for each loaded collation, reads the
 * collversion and collprovider columns from the row and attaches them as extensions. The outer
 * loader only forwards its names filter and then starts the wrapped load, so the filter must be
 * set on it before loadObjects is called.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationVersion;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94CollationLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Postgre10CollationLoader extends PostgreContainedDboLoader<IPostgreCollation> {
	private static final long serialVersionUID = 7620428812766741475L;
	Postgre94CollationLoader wrappedLoader = new Postgre94CollationLoader() {
		private static final long serialVersionUID = -9140448444845266367L;

		/** Executed query id. */
	    private final static String QUERY_ID = "COLLATION_10";
	    
		@Override
        protected void loadAdditionalProperties(final IPostgreCollation collation, final MetadataDataset containerMetadata) {
            
                final String version = LoaderHelper.getString(containerMetadata, "collversion");
                final String provider = LoaderHelper.getString(containerMetadata, "collprovider");
                
                // Each column is optional: a null value leaves the collation without that
                // extension, so a collation can carry either, both or neither.
                if (version != null) {
                    collation.addExtension(new CollationVersion(version));
                }
                if (provider != null) {
                    collation.addExtension(new CollationProvider(provider));
                }
           
        }

	    @Override
	    protected String getQueryId()
	    {
	    	return QUERY_ID;
	    }
	};
	
    
    @Override
    public void loadObjects(final ContainedDbCollection<IPostgreCollation> collectionToLoad) throws Exception {
        this.wrappedLoader.addNamesFilter(this.getNamesFilter());
        this.wrappedLoader.loadObjects(collectionToLoad);
    }
	
}
