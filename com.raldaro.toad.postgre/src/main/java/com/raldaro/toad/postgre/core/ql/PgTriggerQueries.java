package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the triggers of tables and views (internal triggers of foreign keys left out) and of
 * the trigger functions. Events are comma-separated; the type is BEFORE, AFTER or INSTEAD OF.
 */
public class PgTriggerQueries {

    private static final String TRIGGER = """
            SELECT t.oid,
                   t.tgname AS trigger_name,
                   c.relname AS parent_name,
                   n.nspname AS parent_schema,
                   t.tgenabled <> 'D' AS enabled,
                   pg_catalog.concat_ws(', ', CASE WHEN t.tgtype & 4 <> 0 THEN 'INSERT' END, CASE WHEN t.tgtype & 16 <> 0 THEN 'UPDATE' END,
                          CASE WHEN t.tgtype & 8 <> 0 THEN 'DELETE' END, CASE WHEN t.tgtype & 32 <> 0 THEN 'TRUNCATE' END) AS trigger_event,
                   pg_catalog.substring(pg_catalog.pg_get_triggerdef(t.oid), ' WHEN \\((.+)\\) EXECUTE (?:FUNCTION|PROCEDURE) ') AS action_condition,
                   CASE WHEN t.tgtype & 64 <> 0 THEN 'INSTEAD OF' WHEN t.tgtype & 2 <> 0 THEN 'BEFORE' ELSE 'AFTER' END AS trigger_type,
                   CASE WHEN t.tgtype & 1 <> 0 THEN 'ROW' ELSE 'STATEMENT' END AS action_orientation,
                   pg_catalog.obj_description(t.oid, 'pg_trigger') AS description,
                   pg_catalog.substring(pg_catalog.pg_get_triggerdef(t.oid), 'EXECUTE (?:FUNCTION|PROCEDURE) .*$') AS action_statement,
                   t.tgdeferrable AS deferrable,
                   t.tginitdeferred AS deferred,
                   t.tgconstraint,
                   pg_catalog.pg_get_userbyid(c.relowner) AS owner
              FROM pg_catalog.pg_trigger t
              JOIN pg_catalog.pg_class c ON c.oid = t.tgrelid
              JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
             WHERE NOT t.tgisinternal
            """;

    private static final String TRIGGER_FUNCTION = """
            SELECT p.proname AS procedure_name, p.oid
              FROM pg_catalog.pg_proc p
              JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace
             WHERE n.nspname = ?
               AND p.prorettype = 'pg_catalog.trigger'::pg_catalog.regtype
            """;

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Triggers of the tables and views of the schema of the given oid.
        queries.put("PG_TRIGGER_LIST", TRIGGER + """
                   AND c.relnamespace = ?
                 ORDER BY c.relname, t.tgname
                """);

        // Triggers of the table or view of the given oid.
        queries.put("PG_TRIGGER_DETAIL_LIST", TRIGGER + """
                   AND t.tgrelid = ?
                 ORDER BY t.tgname
                """);

        // One trigger by oid.
        queries.put("PG_TRIGGER_OBJECT", TRIGGER + """
                   AND t.oid = ?
                """);

        // Trigger functions of a schema (up to version 10). Bound: the schema name.
        queries.put("PG_TRIGGER_FUNCTION_LIST", TRIGGER_FUNCTION + " ORDER BY p.proname");
        // Trigger functions of a schema (version 11 on: kind f).
        queries.put("PG_11_TRIGGER_FUNCTION_LIST", TRIGGER_FUNCTION + " AND p.prokind = 'f' ORDER BY p.proname");

        // MessageFormat patterns: {0} the table, {1} the trigger (or ALL).
        queries.put("ENABLE_TRIGGER", "ALTER TABLE {0} ENABLE TRIGGER {1}");
        queries.put("DISABLE_TRIGGER", "ALTER TABLE {0} DISABLE TRIGGER {1}");
        return queries;
    }
}
