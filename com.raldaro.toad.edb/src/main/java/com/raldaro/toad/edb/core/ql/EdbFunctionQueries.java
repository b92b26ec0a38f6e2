package com.raldaro.toad.edb.core.ql;

import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ORDER;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_FROM;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the functions of an EDB schema, one row per argument; bound: the schema name.
 */
public class EdbFunctionQueries {

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Functions up to version 10: routines of protype 0 that are neither aggregates nor
        // trigger functions.
        queries.put("EDB_FUNCTION_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + """
                 WHERE n.nspname = ?
                   AND p.protype = '0'
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_aggregate ag WHERE ag.aggfnoid = p.oid)
                   AND p.prorettype <> 'pg_catalog.trigger'::pg_catalog.regtype
                """ + ORDER);

        // Functions from version 11 on: routines of kind f or w that are not trigger functions.
        queries.put("EDB_11_FUNCTION_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + """
                 WHERE n.nspname = ?
                   AND p.prokind IN ('f', 'w')
                   AND p.prorettype <> 'pg_catalog.trigger'::pg_catalog.regtype
                """ + ORDER);
        return queries;
    }
}
