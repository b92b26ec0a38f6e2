package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Statements and queries that are not about one kind of object: data statements of the result
 * grids and exports, the search path, the tables linked by foreign keys and the object counts.
 */
public class PgCommonQueries {

    /**
     * These are MessageFormat patterns, so a literal single quote added to any of them must be
     * doubled. An Integer argument is formatted with grouping: a LIMIT of 10000 becomes "LIMIT
     * 10,000" unless it is passed as text.
     */
    public Map<String, String> getQueries() {
        // PARENT_TABLES and CHILD_TABLES need DISTINCT because a table with two foreign keys to
        // the same table would otherwise appear twice.
        Map<String, String> queries = new HashMap<>();

        // MessageFormat patterns of data statements: {0} the table, {1} the columns or values.
        queries.put("COUNT_ROWS", "SELECT COUNT(*) FROM {0}");
        queries.put("TRUNCATE", "TRUNCATE TABLE {0}");
        // Here {0} is the columns and {1} is the table, which is the reverse of the order of the
        // note above.
        queries.put("SELECT_DATA", "SELECT {0} FROM {1}");
        queries.put("LIMIT", "LIMIT {0}");
        // {0} the table, {1} the columns, {2} the values.
        queries.put("INSERT_DATA", "INSERT INTO {0} ({1}) VALUES ({2})");
        // Insert of a row unless a row of the same key exists: {0} the table, {1} the values, {2}
        // the key condition, {3} the columns.
        queries.put("EXPORT_INSERT_DATA", "INSERT INTO {0} ({3}) SELECT {1} WHERE NOT EXISTS (SELECT 1 FROM {0} WHERE {2})");
        // {0} the table, {1} the assignments, {2} the key condition.
        queries.put("EXPORT_UPDATE_DATA", "UPDATE {0} SET {1} WHERE {2}");
        // MessageFormat patterns: {0} the kind of object (DATABASE, ROLE), {1} the object.
        queries.put("DROP", "DROP {0} {1}");
        // CASCADE also drops every object that depends on the one dropped.
        queries.put("DROP_CASCADE", "DROP {0} {1} CASCADE");

        // The value of an expression; the ? is replaced by the expression's text.
        queries.put("EXPRESSION_EVALUATION", "SELECT ?");

        // String.format pattern: %s the schemas, comma-separated.
        queries.put("SEARCH_QID", "SET search_path TO %s");
        // SHOW returns a single text value with the schemas comma-separated, the same form that
        // SEARCH_QID takes.
        queries.put("SHOW_SEARCH_PATH", "SHOW search_path");
        // Every setting with its value and description.
        queries.put("SHOW_ALL", "SHOW ALL");

        // The schema of the temporary objects of the session; no row while it has none.
        queries.put("PG_TEMPORARY_SCHEMA", """
                SELECT n.nspname AS schema
                  FROM pg_catalog.pg_namespace n
                 WHERE n.oid = pg_catalog.pg_my_temp_schema()
                """);

        // Tables that the foreign keys of the table refer to. Bound: schema and table name.
        queries.put("PARENT_TABLES", """
                SELECT DISTINCT rn.nspname AS schema, rc.relname AS "table"
                  FROM pg_catalog.pg_constraint con
                  JOIN pg_catalog.pg_class c ON c.oid = con.conrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                  JOIN pg_catalog.pg_class rc ON rc.oid = con.confrelid
                  JOIN pg_catalog.pg_namespace rn ON rn.oid = rc.relnamespace
                 WHERE con.contype = 'f'
                   AND n.nspname = ?
                   AND c.relname = ?
                """);

        // Tables whose foreign keys refer to the table. Bound: schema and table name.
        queries.put("CHILD_TABLES", """
                SELECT DISTINCT n.nspname AS schema, c.relname AS "table"
                  FROM pg_catalog.pg_constraint con
                  JOIN pg_catalog.pg_class c ON c.oid = con.conrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                  JOIN pg_catalog.pg_class rc ON rc.oid = con.confrelid
                  JOIN pg_catalog.pg_namespace rn ON rn.oid = rc.relnamespace
                 WHERE con.contype = 'f'
                   AND rn.nspname = ?
                   AND rc.relname = ?
                """);

        // Number of objects of each kind in one schema, by the type names of the performance
        // settings. Bound: the schema name.
        queries.put("GET_OBJECTS_COUNT", """
                WITH s AS (SELECT oid FROM pg_catalog.pg_namespace WHERE nspname = ?),
                     r AS (SELECT c.relkind FROM pg_catalog.pg_class c JOIN s ON c.relnamespace = s.oid),
                     f AS (SELECT p.prokind, p.prorettype = 'pg_catalog.trigger'::pg_catalog.regtype AS is_trigger
                             FROM pg_catalog.pg_proc p JOIN s ON p.pronamespace = s.oid)
                SELECT 'TABLE' AS type, count(*) AS count FROM r WHERE relkind IN ('r', 'p')
                UNION ALL SELECT 'FOREIGN TABLE', count(*) FROM r WHERE relkind = 'f'
                UNION ALL SELECT 'VIEW', count(*) FROM r WHERE relkind = 'v'
                UNION ALL SELECT 'MATERIALIZED VIEW', count(*) FROM r WHERE relkind = 'm'
                UNION ALL SELECT 'SEQUENCE', count(*) FROM r WHERE relkind = 'S'
                UNION ALL SELECT 'INDEX', count(*) FROM r WHERE relkind IN ('i', 'I')
                UNION ALL SELECT 'FUNCTION', count(*) FROM f WHERE prokind IN ('f', 'w') AND NOT is_trigger
                UNION ALL SELECT 'TRIGGER FUNCTION', count(*) FROM f WHERE is_trigger
                UNION ALL SELECT 'PROCEDURE', count(*) FROM f WHERE prokind = 'p'
                UNION ALL SELECT 'AGGREGATE', count(*) FROM f WHERE prokind = 'a'
                UNION ALL SELECT 'TYPE', count(*) FROM pg_catalog.pg_type t JOIN s ON t.typnamespace = s.oid
                           LEFT JOIN pg_catalog.pg_class c ON c.oid = t.typrelid
                          WHERE t.typtype IN ('b', 'c', 'e') AND (t.typrelid = 0 OR c.relkind = 'c')
                            AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_type el WHERE el.oid = t.typelem AND el.typarray = t.oid)
                UNION ALL SELECT 'DOMAIN', count(*) FROM pg_catalog.pg_type t JOIN s ON t.typnamespace = s.oid WHERE t.typtype = 'd'
                UNION ALL SELECT 'TRIGGER', count(*) FROM pg_catalog.pg_trigger tg
                           JOIN pg_catalog.pg_class c ON c.oid = tg.tgrelid JOIN s ON c.relnamespace = s.oid
                          WHERE NOT tg.tgisinternal
                UNION ALL SELECT 'CONSTRAINT', count(*) FROM pg_catalog.pg_constraint con JOIN s ON con.connamespace = s.oid
                          WHERE con.conrelid <> 0
                UNION ALL SELECT 'COLLATION', count(*) FROM pg_catalog.pg_collation co JOIN s ON co.collnamespace = s.oid
                """);
        // In GET_OBJECTS_COUNT, each branch is a count(*) without GROUP BY, so every type gives
        // exactly one row, and an unknown schema gives zeros. TYPE leaves out array types and
        // table row types. CONSTRAINT counts only table constraints (conrelid <> 0). TRIGGER
        // leaves out internal triggers.
        return queries;
    }
}
