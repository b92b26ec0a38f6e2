package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the triggers of a schema.
 */
public class postgre_trigger_queries {

    /**
     * Triggers of one schema; the argument adds columns.
     */
    public static String triggers(String columns) {
        // tgtype bits: 1 is ROW, 2 is BEFORE, 64 is INSTEAD_OF, and neither 2 nor 64 means AFTER;
        // 4, 8, 16 and 32 are INSERT, DELETE, UPDATE and TRUNCATE. For example, 21 = 16 + 4 + 1
        // gives ROW, AFTER and "INSERT, UPDATE", because array_to_string skips the null entries.
        // action_condition is the first regex group, the WHEN text, and is null when there is no
        // WHEN. encode writes each zero byte of tgargs as \000, which string_to_array splits on.
        // WITH ORDINALITY keeps upcols in tgattr order. %1$s follows comment, so added columns
        // must start with a comma.
        return """
                SELECT t.tgname AS trigger_name,
                       pg_catalog.pg_get_userbyid(c.relowner) AS owner,
                       p.proname AS function_name,
                       pn.nspname AS function_namespace,
                       c.relname AS table_name,
                       substring(pg_catalog.pg_get_triggerdef(t.oid) FROM ' WHEN \\((.+)\\) EXECUTE (PROCEDURE|FUNCTION) ') AS action_condition,
                       t.tgconstraint::bigint AS tgconstraint,
                       CASE WHEN t.tgtype & 2 = 2 THEN 'BEFORE' WHEN t.tgtype & 64 = 64 THEN 'INSTEAD_OF' ELSE 'AFTER' END AS action_timing,
                       CASE WHEN t.tgtype & 1 = 1 THEN 'ROW' ELSE 'STATEMENT' END AS action_orientation,
                       array_to_string(ARRAY[CASE WHEN t.tgtype & 4 = 4 THEN 'INSERT' END, CASE WHEN t.tgtype & 8 = 8 THEN 'DELETE' END,
                                             CASE WHEN t.tgtype & 16 = 16 THEN 'UPDATE' END, CASE WHEN t.tgtype & 32 = 32 THEN 'TRUNCATE' END], ', ') AS event_manipulation,
                       t.tginitdeferred::text AS init_deferred,
                       t.tgdeferrable::text AS deferrable,
                       pg_catalog.string_to_array(pg_catalog.encode(t.tgargs, 'escape'), E'\\\\000') AS args,
                       ARRAY(SELECT a.attname::text
                               FROM pg_catalog.unnest(t.tgattr::int2[]) WITH ORDINALITY AS k(attnum, position)
                               JOIN pg_catalog.pg_attribute a ON a.attrelid = t.tgrelid AND a.attnum = k.attnum
                              ORDER BY k.position) AS upcols,
                       pg_catalog.obj_description(t.oid, 'pg_trigger') AS comment%1$s
                  FROM pg_catalog.pg_trigger t
                  JOIN pg_catalog.pg_class c ON c.oid = t.tgrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                  JOIN pg_catalog.pg_proc p ON p.oid = t.tgfoid
                  JOIN pg_catalog.pg_namespace pn ON pn.oid = p.pronamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND NOT t.tgisinternal
                 ORDER BY c.relname, t.tgname
                """.formatted(columns);
    }

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. The 94 and 95 entries hold the same text.
        Map<String, String> queries = new HashMap<>();

        // Triggers of the tables and views of one schema (9.4); internal triggers of foreign keys
        // are left out. Events are listed as "INSERT, UPDATE", args are the function arguments and
        // upcols the UPDATE OF columns.
        queries.put("TRIGGER_ALL_QUERY_94", triggers(""));

        // Triggers of one schema (9.5 and 9.6), as TRIGGER_ALL_QUERY_94.
        queries.put("TRIGGER_ALL_QUERY_95", triggers(""));

        // Triggers of one schema (10 on) with the transition table names of REFERENCING.
        queries.put("TRIGGER_ALL_QUERY_10", triggers(",\n       t.tgoldtable,\n       t.tgnewtable"));
        return queries;
    }
}
