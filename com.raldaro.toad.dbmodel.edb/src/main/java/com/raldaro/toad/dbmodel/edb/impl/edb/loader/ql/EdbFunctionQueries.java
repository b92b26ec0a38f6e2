package com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql;

import static com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreFunctionQueries.*;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the functions of an EDB schema: the PostgreSQL function queries restricted to the
 * routines EDB stores as functions (protype 0); package members are not in a schema and so not
 * listed.
 */
public class EdbFunctionQueries {

    // Routines EDB stores as functions, up to version 10.
    public static final String FUNCTION = "p.protype = '0' AND ";

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. Versions 9.6 and 10 share one text: protype 0, not
        // aggregate, other return type, with WINDOW_9. Version 11 selects by prokind f or w
        // instead of protype and uses WINDOW_11.
        Map<String, String> queries = new HashMap<>();

        // Functions of one EDB 9.6 schema.
        queries.put("EDB_FUNCTION_96", routines(FUNCTION + NOT_AGGREGATE + " AND " + OTHER_RETURN, WINDOW_9 + PARALLEL));

        // Functions of one EDB 10 schema.
        queries.put("EDB_FUNCTION_10", routines(FUNCTION + NOT_AGGREGATE + " AND " + OTHER_RETURN, WINDOW_9 + PARALLEL));

        // Functions of one EDB 11 schema, where the routine kind tells functions from procedures.
        queries.put("EDB_FUNCTION_11", routines("p.prokind IN ('f', 'w') AND " + OTHER_RETURN, WINDOW_11 + PARALLEL));
        return queries;
    }
}
