package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the views of a schema and of their columns.
 */
public class PostgreViewQueries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. VIEW_COLUMNS wraps its select in the subquery col
        // because a column alias cannot be used in the WHERE of its own SELECT. The outer WHERE
        // 1=1 can then filter on column_name and table_schema. attnum > 0 drops system columns,
        // and NOT attisdropped drops dropped columns.
        Map<String, String> queries = new HashMap<>();

        // Views of one schema with definition, persistence (t for temporary), options such as
        // check_option=local and comment. Filtered by relname.
        queries.put("VIEW_ALL_QUERY_94", """
                SELECT c.relname AS table_name,
                       pg_catalog.pg_get_viewdef(c.oid) AS view_definition,
                       pg_catalog.pg_get_userbyid(c.relowner) AS owner,
                       c.relpersistence::text AS persistence,
                       c.reloptions AS options,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND c.relkind = 'v'
                 ORDER BY c.relname
                """);

        // Columns of the views of one schema; table_name is the view. Filtered by column_name.
        queries.put("VIEW_COLUMNS", """
                SELECT *
                  FROM (SELECT n.nspname AS table_schema,
                               c.relname AS table_name,
                               a.attname AS column_name,
                               a.attnum::int4 AS ordinal_position,
                               pg_catalog.col_description(c.oid, a.attnum) AS comment
                          FROM pg_catalog.pg_attribute a
                          JOIN pg_catalog.pg_class c ON c.oid = a.attrelid
                          JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                         WHERE c.relkind = 'v'
                           AND a.attnum > 0
                           AND NOT a.attisdropped) col
                 WHERE 1=1
                   AND col.table_schema = ?
                 ORDER BY col.table_name, col.ordinal_position
                """);
        // Views come in name order, and the columns of each view come in ordinal_position order,
        // so the columns of one view arrive together.
        return queries;
    }
}
