/*
 * Lazily created singleton query library that serves SQL text by id from the Redshift function,
 * procedure and table query maps. Any id the parent lookup rejects with IllegalArgumentException
 * is resolved through the PostgreSQL library instead.
 */
package com.raldaro.toad.redshift.core.ql;

import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RedshiftQueryLibrary extends QueryLibrary {
    /**
     * Created on the first getInstance call and then reused for every later lookup.
     */
    private static RedshiftQueryLibrary instance;
    /**
     * Built once when the class is initialised, before any instance exists, and handed to the
     * parent constructor.
     */
    private static List<Map<String, String>> filenames = Arrays.asList(new RedshiftFunctionQueries().getQueries(),new RedshiftProcedureQueries().getQueries(),new RedshiftTableQueries().getQueries());
    public static RedshiftQueryLibrary getInstance() {
        if (instance == null) {
            instance = new RedshiftQueryLibrary();
        }
        return instance;
    }

    @Override
    public String getQuery(String queryId) {
        // A Redshift query wins when both libraries define the same id; otherwise the PostgreSQL
        // text is returned.
        try {
            return super.getQuery(queryId);
        } catch (IllegalArgumentException e) {
            return PgQueryLibrary.query(queryId);
        }
    }

    public static String query(String queryId) {
        return getInstance().getQuery(queryId);
    }

    private RedshiftQueryLibrary() {
        super(filenames);
    }
}
