/*
 * Reuses the 9.6 aggregate loading unchanged and only switches the query it runs to the one
 * registered under AGGREGATE_10, which getQueryId returns.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96AggregateLoader;

public class Postgre10AggregateLoader extends Postgre96AggregateLoader
{
	private static final long serialVersionUID = -1343635192219465571L;
	/** Executed query id. */
    private final static String QUERY_ID = "AGGREGATE_10";

    @Override
    protected String getQueryId()
    {
    	return QUERY_ID;
    }
}
