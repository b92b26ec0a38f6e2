package com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql;

import static com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreFunctionQueries.*;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the procedures of an EDB schema, with the routine columns of the function queries.
 */
public class EdbProcedureQueries {

    // Routines EDB stores as procedures, up to version 10.
    public static final String PROCEDURE = "p.protype = '1' AND ";

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. Versions 9.6 and 10 share one text, protype 1 and not
        // aggregate, with WINDOW_9; version 11 selects by prokind p alone and uses WINDOW_11.
        Map<String, String> queries = new HashMap<>();

        // Procedures of one EDB 9.6 schema (protype 1).
        queries.put("EDB_PROCEDURE_96", routines(PROCEDURE + NOT_AGGREGATE, WINDOW_9 + PARALLEL));

        // Procedures of one EDB 10 schema (protype 1).
        queries.put("EDB_PROCEDURE_10", routines(PROCEDURE + NOT_AGGREGATE, WINDOW_9 + PARALLEL));

        // Procedures of one EDB 11 schema (routine kind p).
        queries.put("EDB_PROCEDURE_11", routines("p.prokind = 'p'", WINDOW_11 + PARALLEL));
        return queries;
    }
}
