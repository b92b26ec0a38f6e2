package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import static com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreFunctionQueries.*;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the procedures of a schema (11 on).
 */
public class PostgreProcedureQueries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // This selects only prokind 'p', so the proiswindow column is always false here. It stays
        // so that rows match the function layout. Trigger return types are not filtered.
        Map<String, String> queries = new HashMap<>();

        // Procedures of one schema, with the routine columns of the function queries.
        queries.put("PROCEDURE_ALL_QUERY_11", routines("p.prokind = 'p'", WINDOW_11 + PARALLEL));
        return queries;
    }
}
