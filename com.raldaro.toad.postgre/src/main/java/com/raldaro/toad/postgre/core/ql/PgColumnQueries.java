package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the columns of tables and views. The data type is the type's name without modifiers
 * (format_type of the type alone), quoted where needed; sizes come from information_schema.
 */
public class PgColumnQueries {

    /**
     * Shared select list. It ends with no comma or newline, so a query either adds its own leading
     * comma and extra column or goes straight on to COLUMN_FROM. The ::int casts make
     * information_schema's numbers plain integers.
     */
    private static final String COLUMN_COLUMNS = """
            SELECT col.column_name,
                   col.table_name,
                   pg_catalog.format_type(a.atttypid, NULL) AS data_type,
                   col.numeric_precision::int AS numeric_precision,
                   col.numeric_scale::int AS numeric_scale,
                   col.numeric_precision_radix::int AS numeric_precision_radix,
                   col.character_maximum_length::int AS character_maximum_length,
                   col.datetime_precision::int AS datetime_precision,
                   col.is_nullable::text AS is_nullable,
                   col.column_default::text AS column_default,
                   col.ordinal_position::int AS ordinal_position,
                   a.attndims::int AS attndims,
                   t.typlen::int AS typlen,
                   pg_catalog.col_description(c.oid, a.attnum) AS col_description""";

    /**
     * The leading newline is what separates this from the select list or the extra column before
     * it. information_schema.columns carries no oids, so the catalog rows are matched by schema,
     * table and column name. pg_attribute supplies attndims and the comment, and pg_type supplies
     * typlen.
     */
    private static final String COLUMN_FROM = """

              FROM information_schema.columns col
              JOIN pg_catalog.pg_namespace n ON n.nspname = col.table_schema
              JOIN pg_catalog.pg_class c ON c.relnamespace = n.oid AND c.relname = col.table_name
              JOIN pg_catalog.pg_attribute a ON a.attrelid = c.oid AND a.attname = col.column_name
              JOIN pg_catalog.pg_type t ON t.oid = a.atttypid
            """;

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Columns of every table and view of the schema of the given name, with whether they are
        // in the primary key.
        queries.put("PG_COLUMN_LIST", COLUMN_COLUMNS + """
                ,
                       EXISTS (SELECT 1 FROM pg_catalog.pg_constraint pk
                                WHERE pk.conrelid = c.oid AND pk.contype = 'p' AND a.attnum = ANY (pk.conkey)) AS is_primary""" + COLUMN_FROM + """
                 WHERE col.table_schema = ?
                 ORDER BY col.table_name, col.ordinal_position
                """);

        // Columns of one table or view with the name of the primary key they are in. Bound: table
        // and schema name.
        queries.put("PG_COLUMN_DETAIL_LIST", COLUMN_COLUMNS + """
                ,
                       pk.conname""" + COLUMN_FROM + """
                  LEFT JOIN pg_catalog.pg_constraint pk ON pk.conrelid = c.oid AND pk.contype = 'p' AND a.attnum = ANY (pk.conkey)
                 WHERE col.table_name = ?
                   AND col.table_schema = ?
                 ORDER BY col.ordinal_position
                """);

        // One column. Bound: the column name as a quoted literal, the table and the schema name.
        queries.put("PG_COLUMN_OBJECT", COLUMN_COLUMNS + COLUMN_FROM + """
                 WHERE pg_catalog.quote_literal(col.column_name) = ?
                   AND col.table_name = ?
                   AND col.table_schema = ?
                """);

        // MessageFormat pattern: {0} the table, {1} the column, {2} SET NOT NULL or DROP NOT NULL.
        queries.put("CHANGE_COLUMN_NULLABLE", "ALTER TABLE {0} ALTER COLUMN {1} {2}");
        return queries;
    }
}
