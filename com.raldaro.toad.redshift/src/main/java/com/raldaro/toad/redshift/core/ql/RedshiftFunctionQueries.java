package com.raldaro.toad.redshift.core.ql;

import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.DEFINITION_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ORDER;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_FROM;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the user-defined functions of a Redshift schema, one row per argument.
 */
public class RedshiftFunctionQueries {

    /**
     * Keys are the names callers look the queries up by; each ? takes one bound value: the schema
     * name for the list, the function oid for the other two.
     */
    public Map<String, String> getQueries() {
        // Each text block keeps one leading space and ends in a newline, so joined to ROUTINE_FROM
        // and ORDER the clauses stay apart.
        Map<String, String> queries = new HashMap<>();

        // Functions (not procedures, aggregates or trigger functions) of the schema of the given
        // name, with their arguments.
        queries.put("REDSHIFT_FUNCTION_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + """
                 WHERE n.nspname = ?
                   AND p.prokind = 'f'
                   AND p.prorettype <> 'pg_catalog.trigger'::pg_catalog.regtype
                """ + ORDER);

        // One function by oid, with its body, properties and arguments.
        queries.put("REDSHIFT_FUNCTION_DEFINITION", ROUTINE_COLUMNS + DEFINITION_COLUMNS + ROUTINE_FROM + """
                 WHERE p.oid = ?
                """ + ORDER);

        // The argument list of one function by oid, with names and defaults.
        queries.put("REDSHIFT_FUNCTION_ARGUMENTS", """
                SELECT pg_catalog.pg_get_function_arguments(p.oid) AS pg_get_function_arguments
                  FROM pg_catalog.pg_proc p
                 WHERE p.oid = ?
                """);
        return queries;
    }
}
