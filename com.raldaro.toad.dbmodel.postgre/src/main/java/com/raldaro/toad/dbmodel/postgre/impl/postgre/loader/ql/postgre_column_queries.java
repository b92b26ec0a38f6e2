package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the columns of the tables and foreign tables of a schema, with the type description
 * Postgre94DataTypeParser reads. The filter applies to TABLE_NAME.
 */
public class postgre_column_queries {

    // Identity clause of a column and the options of its sequence, from version 10.
    public static final String IDENTITY_COLUMNS = ",\n               CASE WHEN a.attidentity IN ('a', 'd') THEN 'YES' ELSE 'NO' END AS is_identity,\n               CASE a.attidentity WHEN 'a' THEN 'ALWAYS' WHEN 'd' THEN 'BY DEFAULT' END AS identity_generation,\n               s.seqstart::text AS identity_start,\n               s.seqincrement::text AS identity_increment,\n               s.seqmax::text AS identity_maximum,\n               s.seqmin::text AS identity_minimum,\n               CASE WHEN s.seqcycle THEN 'YES' ELSE 'NO' END AS identity_cycle";

    // Sequence of an identity column.
    public static final String IDENTITY_JOIN = "\n          LEFT JOIN pg_catalog.pg_depend d ON d.refclassid = 'pg_catalog.pg_class'::regclass AND d.refobjid = c.oid\n                 AND d.refobjsubid = a.attnum AND d.classid = 'pg_catalog.pg_class'::regclass AND d.deptype = 'i'\n                 AND a.attidentity IN ('a', 'd')\n          LEFT JOIN pg_catalog.pg_sequence s ON s.seqrelid = d.objid";

    /**
     * Columns of the tables and foreign tables of one schema; the arguments add columns and joins.
     */
    public static String columns(String columns, String joins) {
        // %1$s follows interval_type, so added columns must start with a comma. %2$s follows the
        // collation join, so added joins must start with a line break. Where typlen is -1 and
        // typelem is not 0 (an array type), the element type is passed to the information_schema
        // functions, so numeric(10,2)[] reports precision 10 and scale 2. datetime_precision is
        // read only when atttypmod >= 0, that is, when a modifier was given. A column with the
        // pg_catalog default collation gets no collation join row, so collation_schema and
        // collation_name are null. The subquery lets the outer WHERE 1=1 filter on the table_name
        // alias.
        return """
                SELECT *
                  FROM (SELECT n.nspname AS table_schema,
                               c.relname AS table_name,
                               a.attname AS column_name,
                               a.attnum AS ordinal_position,
                               pg_catalog.pg_get_expr(ad.adbin, ad.adrelid) AS column_default,
                               CASE WHEN a.attnotnull THEN 'NO' ELSE 'YES' END AS is_nullable,
                               CASE WHEN co.oid IS NOT NULL THEN cn.nspname END AS collation_schema,
                               co.collname AS collation_name,
                               pg_catalog.col_description(c.oid, a.attnum) AS comment,
                               a.attfdwoptions AS options,
                               pg_catalog.format_type(a.atttypid, NULL) AS data_type,
                       CASE t.typtype WHEN 'b' THEN 'BASE' WHEN 'c' THEN 'COMPOSITE' WHEN 'd' THEN 'DOMAIN' WHEN 'e' THEN 'ENUM'
                            WHEN 'r' THEN 'RANGE' ELSE 'PSEUDO' END AS data_type_type,
                       information_schema._pg_numeric_precision(CASE WHEN t.typlen = -1 AND t.typelem <> 0 THEN t.typelem ELSE a.atttypid END, a.atttypmod) AS numeric_precision,
                       information_schema._pg_numeric_scale(CASE WHEN t.typlen = -1 AND t.typelem <> 0 THEN t.typelem ELSE a.atttypid END, a.atttypmod) AS numeric_scale,
                       information_schema._pg_char_max_length(CASE WHEN t.typlen = -1 AND t.typelem <> 0 THEN t.typelem ELSE a.atttypid END, a.atttypmod) AS character_maximum_length,
                       CASE WHEN a.atttypmod >= 0 THEN information_schema._pg_datetime_precision(CASE WHEN t.typlen = -1 AND t.typelem <> 0 THEN t.typelem ELSE a.atttypid END, a.atttypmod) END::text AS datetime_precision,
                       information_schema._pg_interval_type(CASE WHEN t.typlen = -1 AND t.typelem <> 0 THEN t.typelem ELSE a.atttypid END, a.atttypmod) AS interval_type%1$s
                          FROM pg_catalog.pg_attribute a
                          JOIN pg_catalog.pg_class c ON c.oid = a.attrelid
                          JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                          JOIN pg_catalog.pg_type t ON t.oid = a.atttypid
                          LEFT JOIN pg_catalog.pg_attrdef ad ON ad.adrelid = a.attrelid AND ad.adnum = a.attnum
                          LEFT JOIN (pg_catalog.pg_collation co JOIN pg_catalog.pg_namespace cn ON cn.oid = co.collnamespace)
                                 ON co.oid = a.attcollation AND (cn.nspname, co.collname) <> ('pg_catalog', 'default')%2$s
                         WHERE c.relkind IN ('r', 'f', 'p')
                           AND a.attnum > 0
                           AND NOT a.attisdropped) col
                 WHERE 1=1
                   AND col.table_schema = ?
                 ORDER BY col.table_name, col.ordinal_position
                """.formatted(columns, joins);
    }

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. In IDENTITY_JOIN both joins are LEFT and the
        // attidentity test sits in the ON clause, so columns without identity still appear, with
        // null sequence values and is_identity 'NO'.
        Map<String, String> queries = new HashMap<>();

        // Table columns of one schema (9.4 to 9.6); options are the foreign table column options.
        queries.put("COLUMNS_94", columns("", ""));

        // Table columns of one schema (10 on) with the identity clause and its sequence options.
        queries.put("COLUMNS_10", columns(IDENTITY_COLUMNS, IDENTITY_JOIN));
        // Rows are ordered by table and then by ordinal_position, so the columns of one table
        // arrive together and in order.
        return queries;
    }
}
