package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import static com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreFunctionQueries.*;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the trigger functions of a schema, the functions returning trigger.
 */
public class PostgreTriggerFunctionQueries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call, so a caller that adds or removes ids changes only its
        // own map.
        Map<String, String> queries = new HashMap<>();

        // Trigger functions of one schema (9.4 and 9.5).
        queries.put("TRIGGER_FUNCTION_ALL_QUERY_94", routines(NOT_AGGREGATE + " AND " + TRIGGER_RETURN, WINDOW_9));

        // Trigger functions of one schema (9.6).
        queries.put("TRIGGER_FUNCTION_ALL_QUERY_96", routines(NOT_AGGREGATE + " AND " + TRIGGER_RETURN, WINDOW_9 + PARALLEL));

        // Trigger functions of one schema (10).
        queries.put("TRIGGER_FUNCTION_ALL_QUERY_10", routines(NOT_AGGREGATE + " AND " + TRIGGER_RETURN, WINDOW_9 + PARALLEL));

        // Trigger functions of one schema (11 on).
        queries.put("TRIGGER_FUNCTION_ALL_QUERY_11", routines("p.prokind = 'f' AND " + TRIGGER_RETURN, WINDOW_11 + PARALLEL));
        // The 9.6 and 10 entries hold the same text. Only the 11 entry filters on p.prokind = 'f'
        // instead of NOT_AGGREGATE, and it uses WINDOW_11.
        return queries;
    }
}
