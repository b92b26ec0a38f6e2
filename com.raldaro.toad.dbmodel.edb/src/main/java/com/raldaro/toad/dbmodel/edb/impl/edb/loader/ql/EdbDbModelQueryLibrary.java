package com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql;

import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreDbModelQueryLibrary;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * EDB query library that falls back to the PostgreSQL library for any ID it does not define.
 */
public class EdbDbModelQueryLibrary extends QueryLibrary {

    private static EdbDbModelQueryLibrary instance;
    /**
     * Query maps read once at class load and handed to the singleton's constructor.
     */
    private static List<Map<String, String>> filenames = Arrays.asList(
            new edb_table_queries().getQueries(),
            new edb_synonym_queries().getQueries(),
            new EdbFunctionQueries().getQueries(),
            new EdbProcedureQueries().getQueries(),
        new edb_package_queries().getQueries()
    );

    /**
     * Creates query QueryLibrary if not exist and returns instance.
     *
     * @return QueryLibrary instance
     */
    public synchronized static EdbDbModelQueryLibrary getInstance() {

        if ( instance == null ) {
            instance = new EdbDbModelQueryLibrary();
        }

        return instance;
    }

    /**
     * Tries to load query introduced by its id.
     * If it is not found, it tries to load it from different QueryLibrary(PostgreDbModelQueryLibrary)
     *
     * @param queryId query id
     * @return query
     */
    public String getQuery(String queryId) {
        String query = getQueries().getProperty(queryId);

        // A query that is null or empty counts as missing and falls through to the PostgreSQL
        // library.
        if ( !Str.isEmpty(query) ) {
            return query;
        }

        query = PostgreDbModelQueryLibrary.getInstance().getQuery(queryId);

        // Unknown in both libraries is a caller error, not a missing result.
        if ( Str.isEmpty(query) ) {
            throw new IllegalArgumentException("Unknown query ID passed, can not find query!" +
                    "\nUnknown ID: " + queryId);
        }
        return query;
    }

    private EdbDbModelQueryLibrary() {
        super(filenames);
    }

}
