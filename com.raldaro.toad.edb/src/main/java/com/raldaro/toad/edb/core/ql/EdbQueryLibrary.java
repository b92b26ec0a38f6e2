/*
 * Serves named query text for this platform from one lazily created instance, built from the maps
 * of five query classes. A lookup first goes to the inherited library. If that throws
 * IllegalArgumentException, it falls back to the PostgreSQL library.
 */
package com.raldaro.toad.edb.core.ql;

import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EdbQueryLibrary extends QueryLibrary {
    private static EdbQueryLibrary instance;
    /**
     * Built once when the class loads, before any instance exists, so the private constructor can
     * pass it to the superclass constructor.
     */
    private static List<Map<String, String>> filenames = Arrays.asList(new edb_package_queries().getQueries(),
            new edb_procedure_queries().getQueries(), new EdbFunctionQueries().getQueries(),
            new edb_synonym_queries().getQueries(), new edb_schema_queries().getQueries());

    public static EdbQueryLibrary getInstance()
    {
        if (instance == null)
            instance = new EdbQueryLibrary();
        return instance;
    }

    @Override
    public String getQuery(String queryName) {
        try {
            return super.getQuery(queryName);
        } catch (IllegalArgumentException iaEx) {
            // the queries are not found in this library - search in default one
            return PgQueryLibrary.query(queryName);
        }
    }

    public static String query(String queryName)
    {
        // Creates the instance on first use, so callers never need to construct the library
        // themselves.
        return getInstance().getQuery(queryName);
    }

    private EdbQueryLibrary()
    {
        super(filenames);
    }
}
