/*
 * Loads PostgreSQL 10 columns through an anonymous subclass of the 9.4 column loader that runs the
 * COLUMNS_10 query and adds identity information. For each row flagged as an identity column, it
 * builds a GeneratedAsIdentityClause from the generation mode, start, increment, bounds and cycle
 * flag and attaches it to the column. The outer loader forwards its names filter to the wrapped
 * one and hands it the collection to fill.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ColumnLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * Loads database columns for PostgreSQL DB version 10.x
 */
public class Postgre10ColumnLoader  extends PostgreContainedDboLoader<IPostgreColumn>
{
	private static final long serialVersionUID = -8129046118772099101L;
  	
	Postgre94ColumnLoader wrappedLoader = new Postgre94ColumnLoader()
	{
		private static final long serialVersionUID = 6631030972687600676L;
		protected static final String QUERY_ID = "COLUMNS_10";
	 	
    	/**
    	 * Loads additional properties from result Dataset.
    	 * @param resultSet   Result Dataset of SQL query.
    	 * @param result      Initialized column.
    	 */
        @Override
        protected void loadAdditionalProperties(MetadataDataset resultSet, IPostgreColumn result)
        {
        	// Rows that are not identity columns get no extension, and their identity_* columns
        	// are never read.
        	boolean isIdentity=LoaderHelper.getBoolean(resultSet, "is_identity", "YES");
        	if(isIdentity)
        	{
        		GeneratedAsIdentityClause.IdentityPrecedence identityPrecedence;
        		String identityGenerationOption=LoaderHelper.getString(resultSet, "identity_generation");
        		// Only the exact string ALWAYS selects ALWAYS; any other value, including null,
        		// falls through to BY_DEFAULT.
        		if("ALWAYS".equals(identityGenerationOption))
        			identityPrecedence=GeneratedAsIdentityClause.IdentityPrecedence.ALWAYS;
        		else
        			// the other variant- by default is parsed here
        			identityPrecedence=GeneratedAsIdentityClause.IdentityPrecedence.BY_DEFAULT;
        		// The numeric attributes arrive as strings and are parsed with Long.valueOf, so
        		// "1" becomes 1L; a value that is not a valid long throws NumberFormatException
        		// out of the load.
        		Long start=Long.valueOf(LoaderHelper.getString(resultSet, "identity_start"));
        		Long increment=Long.valueOf(LoaderHelper.getString(resultSet, "identity_increment"));
        		Long maximum=Long.valueOf(LoaderHelper.getString(resultSet, "identity_maximum"));
        		Long minimum=Long.valueOf(LoaderHelper.getString(resultSet, "identity_minimum"));
        		Boolean cycle=LoaderHelper.getBoolean(resultSet, "identity_cycle", "YES");
        		result.addExtension(new GeneratedAsIdentityClause(identityPrecedence,start,increment,maximum,minimum,cycle));
        	}
        }
        
		@Override
		protected String getQueryId() {
			return QUERY_ID;
		}
	};

	/**
	 * As in the other wrapping loaders, this loader's names filter is passed on to the wrapped
	 * loader.
	 */
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreColumn> collectionToLoad) throws Exception
	{
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collectionToLoad);
	}

}
