package com.raldaro.toad.postgre.core.ql;

import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ORDER;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_FROM;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the aggregate functions of a schema.
 */
public class PgAggregateQueries {

    /**
     * PG_AGGREGATE_LIST: ord is 1-based, so two arguments give argorder {0,1}.
     * PG_AGGREGATE_FIND_OID: oidvectortypes gives "integer, text" and replace makes it
     * "integer,text", so the bound types must have no blank after the commas.
     * PG_AGGREGATE_DEFINITION: NULLIF makes a missing final function NULL.
     */
    public Map<String, String> getQueries() {
        // The map is built anew on each call, so a caller can change its copy without affecting
        // any other caller.
        Map<String, String> queries = new HashMap<>();

        // Aggregates of one schema: argument type names and their 0-based positions as arrays, the
        // number of direct arguments (ordered-set aggregates) and the return type. Bound: the
        // schema name.
        queries.put("PG_AGGREGATE_LIST", """
                SELECT p.proname,
                       p.oid,
                       pg_catalog.pg_get_userbyid(p.proowner) AS owner,
                       ag.aggnumdirectargs AS parameter_args,
                       ARRAY(SELECT pg_catalog.format_type(u.type_oid, NULL)
                               FROM pg_catalog.unnest(p.proargtypes::pg_catalog.oid[]) WITH ORDINALITY AS u(type_oid, ord)
                              ORDER BY u.ord) AS argtypes,
                       ARRAY(SELECT (u.ord - 1)::int
                               FROM pg_catalog.unnest(p.proargtypes::pg_catalog.oid[]) WITH ORDINALITY AS u(type_oid, ord)
                              ORDER BY u.ord) AS argorder,
                       p.proargnames,
                       p.proargmodes,
                       p.pronargs,
                       pg_catalog.format_type(p.prorettype, NULL) AS return_type,
                       p.proretset AS ret_set
                  FROM pg_catalog.pg_proc p
                  JOIN pg_catalog.pg_aggregate ag ON ag.aggfnoid = p.oid
                  JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace
                 WHERE n.nspname = ?
                 ORDER BY p.proname, p.oid
                """);

        // The oid of the aggregate of the name whose argument types, joined by ",", are given.
        queries.put("PG_AGGREGATE_FIND_OID", """
                SELECT p.oid
                  FROM pg_catalog.pg_proc p
                  JOIN pg_catalog.pg_aggregate ag ON ag.aggfnoid = p.oid
                 WHERE p.proname = ?
                   AND pg_catalog.replace(pg_catalog.oidvectortypes(p.proargtypes), ', ', ',') = ?
                """);

        // One aggregate by oid with its state function, state type, final function, sort operator
        // (without schema, empty when none), initial condition and arguments.
        queries.put("PG_AGGREGATE_DEFINITION", ROUTINE_COLUMNS + """
                ,
                       ag.aggtransfn::pg_catalog.regproc::text AS sfunc,
                       NULLIF(ag.aggfinalfn::pg_catalog.oid, 0)::pg_catalog.regproc::text AS finalfunc,
                       CASE WHEN ag.aggsortop = 0 THEN '' ELSE ag.aggsortop::pg_catalog.regoper::text END AS sortop,
                       pg_catalog.format_type(ag.aggtranstype, NULL) AS base_type,
                       ag.agginitval AS initval,
                       l.lanname AS language_type,
                       pg_catalog.obj_description(p.oid, 'pg_proc') AS obj_description""" + ROUTINE_FROM + """
                  JOIN pg_catalog.pg_aggregate ag ON ag.aggfnoid = p.oid
                 WHERE p.oid = ?
                """ + ORDER);

        // MessageFormat pattern: {0} the aggregate, {1} its new name.
        queries.put("PG_AGGREGATE_RENAME", "ALTER AGGREGATE {0} RENAME TO {1}");
        return queries;
    }
}
