package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the aggregates of a schema. Function columns read "-" where the aggregate has none, as
 * do the other optional columns.
 */
public class PostgreAggregateQueries {

    // Columns added in version 9.6.
    public static final String AGGREGATE_96_COLUMNS = ",\n       a.aggcombinefn::text AS combine_function,\n       a.aggserialfn::text AS serial_function,\n       a.aggdeserialfn::text AS deserial_function,\n       CASE p.proparallel WHEN 's' THEN 'SAFE' WHEN 'r' THEN 'RESTRICTED' ELSE 'UNSAFE' END AS parallel";

    /**
     * Aggregates of one schema; the argument adds columns.
     */
    public static String aggregates(String columns) {
        // %1$s goes straight after the comment column, so any extra columns must begin with a
        // comma; "" gives the base column set. argorder is zero-based: three arguments give
        // {0,1,2}. COALESCE uses proallargtypes, which includes OUT arguments, and falls back to
        // the input types where it is null. parameter_default is always an empty array here. The
        // NOT EXISTS drops aggregates with an extension ('e') or internal ('i') dependency. p.oid
        // breaks ties between overloads of one name.
        return """
                SELECT p.proname,
                       ARRAY(SELECT pg_catalog.format_type(u.type, NULL) FROM pg_catalog.unnest(COALESCE(p.proallargtypes, p.proargtypes::oid[])) WITH ORDINALITY AS u(type, position) ORDER BY u.position) AS argtypes,
                       ARRAY(SELECT (u.position - 1)::int4 FROM pg_catalog.unnest(COALESCE(p.proallargtypes, p.proargtypes::oid[])) WITH ORDINALITY AS u(type, position) ORDER BY u.position) AS argorder,
                       pg_catalog.pg_get_function_arguments(p.oid) AS arguments,
                       p.proargnames,
                       p.proargmodes::text[] AS proargmodes,
                       '{}'::text[] AS parameter_default,
                       p.pronargs,
                       a.aggtransfn::text AS sfunc,
                       pg_catalog.format_type(a.aggtranstype, NULL) AS state_datatype,
                       CASE WHEN a.aggtransspace = 0 THEN '-' ELSE a.aggtransspace::text END AS state_datatype_size,
                       a.aggfinalfn::text AS final_function,
                       a.aggfinalextra::text AS final_function_extra,
                       COALESCE(a.agginitval, '-') AS initial_condition,
                       COALESCE((SELECT o.oprname::text FROM pg_catalog.pg_operator o WHERE o.oid = a.aggsortop), '-') AS operator_name,
                       a.aggmtransfn::text AS msfunction,
                       a.aggmfinalfn::text AS mfinal_function,
                       a.aggmfinalextra::text AS mfinal_function_extra,
                       CASE WHEN a.aggmtranstype = 0 THEN '-' ELSE pg_catalog.format_type(a.aggmtranstype, NULL) END AS mstate_datatype,
                       CASE WHEN a.aggmtransspace = 0 THEN '-' ELSE a.aggmtransspace::text END AS mstate_datatype_size,
                       a.aggminvtransfn::text AS minvfunction,
                       COALESCE(a.aggminitval, '-') AS minitial_condition,
                       a.aggkind::text AS aggregate_type,
                       a.aggnumdirectargs AS parameter_args,
                       pg_catalog.pg_get_userbyid(p.proowner) AS owner,
                       pg_catalog.obj_description(p.oid, 'pg_proc') AS comment%1$s
                  FROM pg_catalog.pg_aggregate a
                  JOIN pg_catalog.pg_proc p ON p.oid = a.aggfnoid
                  JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_proc'::regclass AND d.objid = p.oid AND d.deptype IN ('e', 'i'))
                 ORDER BY p.proname, p.oid
                """.formatted(columns);
    }

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // AGGREGATE_10 has the same text as AGGREGATE_96.
        Map<String, String> queries = new HashMap<>();

        // Aggregates of one schema (9.4 and 9.5).
        queries.put("AGGREGATE_94", aggregates(""));

        // Aggregates of one schema (9.6) with combine, serial and deserial functions and the
        // parallel mode.
        queries.put("AGGREGATE_96", aggregates(AGGREGATE_96_COLUMNS));

        // Aggregates of one schema (10 on).
        queries.put("AGGREGATE_10", aggregates(AGGREGATE_96_COLUMNS));
        return queries;
    }
}
