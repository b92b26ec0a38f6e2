package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the functions of a schema; trigger functions, aggregates, procedures and extension
 * members are left out. argtypes, argorder and parameter_default follow the argument positions;
 * parameter_default has an entry for each argument except the TABLE columns, "-" where there is no
 * default.
 */
public class PostgreFunctionQueries {

    // Window flag up to version 10.
    public static final String WINDOW_9 = ",\n       p.proiswindow";

    // Window flag from version 11, where the routine kind replaces proiswindow.
    public static final String WINDOW_11 = ",\n       p.prokind = 'w' AS proiswindow";

    // Parallel mode, from version 9.6.
    public static final String PARALLEL = ",\n       CASE p.proparallel WHEN 's' THEN 'SAFE' WHEN 'r' THEN 'RESTRICTED' ELSE 'UNSAFE' END AS parallel";

    // Excludes aggregates up to version 10.
    public static final String NOT_AGGREGATE = "NOT p.proisagg";

    // Routines returning trigger.
    public static final String TRIGGER_RETURN = "p.prorettype = 'pg_catalog.trigger'::regtype";

    // Routines not returning trigger.
    public static final String OTHER_RETURN = "p.prorettype <> 'pg_catalog.trigger'::regtype";

    /**
     * Routines of one schema, used for functions, trigger functions and procedures; the arguments
     * give the condition on the kind of routine and further columns.
     */
    public static String routines(String kind, String columns) {
        // %1$s follows an AND, so it must be a complete boolean condition; %2$s follows proretset
        // and must begin with a comma. parameter_default skips mode 't' (TABLE columns). The
        // COALESCE treats a null proargmodes, where every argument is IN, as 'i'. For f(a int, b
        // int DEFAULT 2) it gives {'-','2'}. procost and prorows are real values, and the cast to
        // int4 rounds them.
        return """
                SELECT p.proname,
                       p.prosrc,
                       pg_catalog.pg_get_userbyid(p.proowner) AS owner,
                       p.prosecdef,
                       pg_catalog.obj_description(p.oid, 'pg_proc') AS comment,
                       p.proconfig,
                       ARRAY(SELECT pg_catalog.format_type(u.type, NULL) FROM pg_catalog.unnest(COALESCE(p.proallargtypes, p.proargtypes::oid[])) WITH ORDINALITY AS u(type, position) ORDER BY u.position) AS argtypes,
                       ARRAY(SELECT (u.position - 1)::int4 FROM pg_catalog.unnest(COALESCE(p.proallargtypes, p.proargtypes::oid[])) WITH ORDINALITY AS u(type, position) ORDER BY u.position) AS argorder,
                       pg_catalog.pg_get_function_arguments(p.oid) AS arguments,
                       p.proargnames,
                       p.proargmodes::text[] AS proargmodes,
                       ARRAY(SELECT COALESCE(pg_catalog.pg_get_function_arg_default(p.oid, u.position::int4), '-')
                               FROM pg_catalog.unnest(COALESCE(p.proallargtypes, p.proargtypes::oid[])) WITH ORDINALITY AS u(type, position)
                              WHERE COALESCE(p.proargmodes[u.position], 'i') <> 't'
                              ORDER BY u.position) AS parameter_default,
                       p.pronargs,
                       p.probin,
                       p.procost::int4 AS procost,
                       CASE p.provolatile WHEN 'i' THEN 'IMMUTABLE' WHEN 's' THEN 'STABLE' ELSE 'VOLATILE' END AS behavior,
                       p.proleakproof,
                       p.proisstrict,
                       p.prorows::int4 AS prorows,
                       l.lanname,
                       pg_catalog.format_type(p.prorettype, NULL) AS prorettype,
                       p.proretset%2$s
                  FROM pg_catalog.pg_proc p
                  JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace
                  JOIN pg_catalog.pg_language l ON l.oid = p.prolang
                 WHERE 1=1
                   AND n.nspname = ?
                   AND %1$s
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_proc'::regclass AND d.objid = p.oid AND d.deptype IN ('e', 'i'))
                 ORDER BY p.proname, p.oid
                """.formatted(kind, columns);
    }

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // The queries for 9.4 to 10 filter with proisagg, which 11 no longer has; 11 filters on
        // prokind instead. WINDOW_11 keeps the alias proiswindow, so every version yields the same
        // column name. The text for 10 is the same as for 9.6.
        Map<String, String> queries = new HashMap<>();

        // Functions of one schema (9.4 and 9.5).
        queries.put("FUNCTION_ALL_QUERY_94", routines(NOT_AGGREGATE + " AND " + OTHER_RETURN, WINDOW_9));

        // Functions of one schema (9.6) with the parallel mode.
        queries.put("FUNCTION_ALL_QUERY_96", routines(NOT_AGGREGATE + " AND " + OTHER_RETURN, WINDOW_9 + PARALLEL));

        // Functions of one schema (10).
        queries.put("FUNCTION_ALL_QUERY_10", routines(NOT_AGGREGATE + " AND " + OTHER_RETURN, WINDOW_9 + PARALLEL));

        // Functions of one schema (11 on), where the routine kind says function, window function,
        // aggregate or procedure.
        queries.put("FUNCTION_ALL_QUERY_11", routines("p.prokind IN ('f', 'w') AND " + OTHER_RETURN, WINDOW_11 + PARALLEL));
        return queries;
    }
}
