package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the indexes of a schema, one row per index key column in key order; indexes that
 * belong to a primary key, unique or exclusion constraint and partitions of partitioned indexes are
 * left out. nulls_position is given only where it differs from the default of the sort order.
 * Filtered by ci.relname.
 */
public class PostgreIndexQueries {

    // Sort order from indoption where the access method can order (up to 9.5).
    public static final String ASC_94 = "CASE WHEN am.amcanorder THEN CASE WHEN i.indoption[k.position - 1] & 1 = 1 THEN 'DESC' ELSE 'ASC' END END";

    // Nulls position from indoption where it is not the default of the sort order (up to 9.5).
    public static final String NULLS_94 = "CASE WHEN am.amcanorder THEN CASE WHEN i.indoption[k.position - 1] & 3 = 1 THEN 'LAST' WHEN i.indoption[k.position - 1] & 3 = 2 THEN 'FIRST' END END";

    // Sort order from the index column properties (9.6 on).
    public static final String ASC_96 = "CASE WHEN pg_catalog.pg_index_column_has_property(i.indexrelid, k.position::int4, 'desc') THEN 'DESC' WHEN pg_catalog.pg_index_column_has_property(i.indexrelid, k.position::int4, 'asc') THEN 'ASC' END";

    // Nulls position from the index column properties where it is not the default of the sort order
    // (9.6 on).
    public static final String NULLS_96 = "CASE WHEN pg_catalog.pg_index_column_has_property(i.indexrelid, k.position::int4, 'desc') AND pg_catalog.pg_index_column_has_property(i.indexrelid, k.position::int4, 'nulls_last') THEN 'LAST'\n            WHEN pg_catalog.pg_index_column_has_property(i.indexrelid, k.position::int4, 'asc') AND pg_catalog.pg_index_column_has_property(i.indexrelid, k.position::int4, 'nulls_first') THEN 'FIRST' END";

    // Number of key columns; from version 11 the INCLUDE columns follow them.
    public static final String KEY_COLUMNS_96 = "COALESCE((pg_catalog.to_jsonb(i) ->> 'indnkeyatts')::int4, i.indnatts)";

    /**
     * Index columns of one schema; the arguments give the sort order, the nulls position and the
     * number of key columns.
     */
    public static String indexes(String order, String nullsPosition, String keyColumns) {
        // Each key column gets one row from unnest WITH ORDINALITY; position starts at 1.
        // indoption, indcollation and indclass are vectors indexed from 0, hence position - 1. An
        // expression column has attnum 0 and so a null attname. Every row of the index repeats the
        // whole indexprs text. For an index on (a, lower(b)) there are two rows, and the second
        // has no attname. k.position <= %3$s cuts off the INCLUDE columns. operator is set only
        // when the opclass is not the default one. Indexes behind p, u and x constraints and index
        // partitions (pg_inherits) are left out.
        return """
                SELECT ci.relname AS name,
                       tc.relname AS table_name,
                       i.indisunique,
                       am.amname AS method,
                       pg_catalog.pg_get_expr(i.indpred, i.indrelid) AS predicate,
                       ts.spcname,
                       pg_catalog.obj_description(ci.oid, 'pg_class') AS comment,
                       a.attname,
                       pg_catalog.pg_get_expr(i.indexprs, i.indrelid) AS expression,
                       co.collname,
                       CASE WHEN NOT opc.opcdefault THEN opc.opcname END AS operator,
                       %1$s AS asc_or_desc,
                       k.position::int4 AS "order",
                       %2$s AS nulls_position,
                       ci.reloptions
                  FROM pg_catalog.pg_index i
                  JOIN pg_catalog.pg_class ci ON ci.oid = i.indexrelid
                  JOIN pg_catalog.pg_class tc ON tc.oid = i.indrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = ci.relnamespace
                  JOIN pg_catalog.pg_am am ON am.oid = ci.relam
                  LEFT JOIN pg_catalog.pg_tablespace ts ON ts.oid = ci.reltablespace
                 CROSS JOIN LATERAL pg_catalog.unnest(i.indkey::int2[]) WITH ORDINALITY AS k(attnum, position)
                  LEFT JOIN pg_catalog.pg_attribute a ON a.attrelid = i.indrelid AND a.attnum = k.attnum AND k.attnum <> 0
                  LEFT JOIN pg_catalog.pg_collation co ON co.oid = i.indcollation[k.position - 1]
                  LEFT JOIN pg_catalog.pg_opclass opc ON opc.oid = i.indclass[k.position - 1]
                 WHERE 1=1
                   AND n.nspname = ?
                   AND k.position <= %3$s
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_constraint con
                                    WHERE con.conindid = i.indexrelid AND con.contype IN ('p', 'u', 'x'))
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_inherits ih WHERE ih.inhrelid = i.indexrelid)
                 ORDER BY ci.relname, k.position
                """.formatted(order, nullsPosition, keyColumns);
    }

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // INDEXES_94 reads indoption bits: 1 is DESC and 2 is NULLS FIRST. & 3 = 1 is DESC NULLS
        // LAST, and & 3 = 2 is ASC NULLS FIRST; these are the only non-default combinations.
        // KEY_COLUMNS_96 reads indnkeyatts through to_jsonb. Before 11 the key is missing and the
        // COALESCE falls back to indnatts, so one text runs on both.
        Map<String, String> queries = new HashMap<>();

        // Indexes of one schema (9.4 and 9.5); the sort options come from indoption where the
        // access method can order.
        queries.put("INDEXES_94", indexes(ASC_94, NULLS_94, "i.indnatts"));

        // Indexes of one schema (9.6 on); the sort options come from the index column properties,
        // and the INCLUDE columns of 11 on are left out.
        queries.put("INDEXES_96", indexes(ASC_96, NULLS_96, KEY_COLUMNS_96));
        return queries;
    }
}
