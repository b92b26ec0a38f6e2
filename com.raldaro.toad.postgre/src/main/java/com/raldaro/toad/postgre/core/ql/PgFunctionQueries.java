package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the functions of a schema. The routine queries give one row per argument (a routine
 * without arguments gives one row with empty argument columns), ordered by routine and position.
 */
public class PgFunctionQueries {

    /**
     * The routine, its owner, its return type and the columns of one argument of it; all argument
     * columns, the mode too, are empty on the row of a routine without arguments.
     */
    public static final String ROUTINE_COLUMNS = """
            SELECT p.oid,
                   p.proname AS procedure_name,
                   pg_catalog.pg_get_userbyid(p.proowner) AS procedure_owner,
                   pg_catalog.format_type(p.prorettype, NULL) AS return_type,
                   p.proretset AS ret_set,
                   pg_catalog.pg_get_function_arguments(p.oid) AS arguments,
                   p.proargmodes::text AS proargmodes,
                   a.position,
                   p.proargnames[a.position] AS argument_name,
                   CASE WHEN a.position IS NOT NULL THEN
                   CASE COALESCE(p.proargmodes[a.position], 'i') WHEN 'i' THEN 'IN' WHEN 'o' THEN 'OUT' WHEN 'b' THEN 'INOUT'
                        WHEN 'v' THEN 'VARIADIC' WHEN 't' THEN 'TABLE' END END AS in_out,
                   pg_catalog.format_type(a.type_oid, NULL) AS argument_type,
                   NULL::int AS data_length,
                   NULL::int AS data_precision,
                   NULL::int AS data_scale""";

    /** The body and properties of a routine, read with ROUTINE_COLUMNS. */
    public static final String DEFINITION_COLUMNS = """
            ,
                   p.prosrc AS body,
                   p.probin AS binary_source,
                   p.procost AS cost,
                   l.lanname AS language_type,
                   p.provolatile,
                   pg_catalog.obj_description(p.oid, 'pg_proc') AS obj_description""";

    /** The routines with their arguments (all of them, also the OUT ones) numbered from 1. */
    public static final String ROUTINE_FROM = """

              FROM pg_catalog.pg_proc p
              JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace
              JOIN pg_catalog.pg_language l ON l.oid = p.prolang
              LEFT JOIN LATERAL (SELECT u.type_oid, u.ord::int AS position
                                   FROM pg_catalog.unnest(COALESCE(p.proallargtypes, p.proargtypes::pg_catalog.oid[]))
                                        WITH ORDINALITY AS u(type_oid, ord)) a ON true
            """;

    public static final String ORDER = """
             ORDER BY p.proname, p.oid, a.position
            """;

    /**
     * Neither aggregate, procedure nor trigger function. Routines have no kind up to version 10; the kind is read from
     * the row as JSON, so the query also serves later servers that get the default platform.
     */
    private static final String FUNCTION_10 = """
             WHERE n.nspname = ?
               AND COALESCE(pg_catalog.to_jsonb(p) ->> 'prokind', 'f') IN ('f', 'w')
               AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_aggregate ag WHERE ag.aggfnoid = p.oid)
               AND p.prorettype <> 'pg_catalog.trigger'::pg_catalog.regtype
            """;

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Functions of one schema with their arguments (up to version 10). Bound: the schema name.
        queries.put("PG_FUNCTION_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + FUNCTION_10 + ORDER);

        // Functions of one schema with their arguments (version 11 on: kind f or w). Bound: the
        // schema name.
        queries.put("PG_11_FUNCTION_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + """
                 WHERE n.nspname = ?
                   AND p.prokind IN ('f', 'w')
                   AND p.prorettype <> 'pg_catalog.trigger'::pg_catalog.regtype
                """ + ORDER);

        // One function (or trigger function) by oid, with its body, properties and arguments.
        queries.put("PG_FUNCTION_DEFINITION", ROUTINE_COLUMNS + DEFINITION_COLUMNS + ROUTINE_FROM + """
                 WHERE p.oid = ?
                """ + ORDER);

        // MessageFormat pattern: {0} the function, {1} its new name.
        queries.put("PG_FUNCTION_RENAME", "ALTER FUNCTION {0} RENAME TO {1}");
        return queries;
    }
}
