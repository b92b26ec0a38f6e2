package com.raldaro.toad.mysql.core.ql.maria;

import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MariaQueryLibrary extends QueryLibrary {
    private static MariaQueryLibrary mariaInstance;

	/**
	 * Only Maria-specific queries live here; everything else comes through the fallback in
	 * getQuery.
	 */
	private static List<Map<String, String>> filenames = Arrays.asList(
			new maria_common_queries().getQueries());
    
    public static MariaQueryLibrary getInstance() {
        if (mariaInstance == null) {
        	mariaInstance = new MariaQueryLibrary();
        }
        return mariaInstance;
    }
    
    public static String query(String queryId) {
    	return getInstance().getQuery(queryId);
    }
    
    /**
     * <p>Returns the query for the given id. Queries not defined here
     * are taken from the MySQL query library.</p>
     * 
     * @param queryId query id
     * @return query text
     */
    @Override
    public String getQuery(String queryId) {
    	// Falls back to the MySQL library only when the Maria maps reject the id with
    	// IllegalArgumentException; Maria entries win on shared ids.
    	try {
    		return super.getQuery(queryId);
    	} catch (IllegalArgumentException e) {
    		// An id missing from both libraries fails in the MySQL lookup instead.
    		return MySqlQueryLibrary.query(queryId);
    	}
    }

    private MariaQueryLibrary() {
    	super(filenames);
    }
}
