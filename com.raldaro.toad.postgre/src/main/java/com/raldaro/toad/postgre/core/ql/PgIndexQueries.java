package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the indexes of tables and materialized views.
 */
public class PgIndexQueries {

    /**
     * relnatts of the index counts all its columns, INCLUDE columns as well as key columns.
     */
    private static final String INDEX = """
            SELECT ic.oid,
                   ic.relname AS index_name,
                   tc.relname AS table_name,
                   i.indisunique AS is_unique,
                   ic.relnatts
              FROM pg_catalog.pg_index i
              JOIN pg_catalog.pg_class ic ON ic.oid = i.indexrelid
              JOIN pg_catalog.pg_class tc ON tc.oid = i.indrelid
            """;

    /**
     * In PG_INDEX_COLUMNS the same column is bound twice because pg_get_indexdef counts from 1
     * while the int2vector indoption is indexed from 0. For the second column, bind 2 and then 1.
     * A descend of 3 means DESC NULLS FIRST, and 0 means ASC with the default null order. The
     * schema is bound because an index name alone can match indexes in several schemas.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Indexes of the schema of the given oid.
        queries.put("PG_INDEX_LIST", INDEX + """
                 WHERE ic.relnamespace = ?
                 ORDER BY ic.relname
                """);

        // Indexes of one table. Bound: schema oid and table oid.
        queries.put("PG_INDEX_DETAIL_LIST", INDEX + """
                 WHERE ic.relnamespace = ?
                   AND i.indrelid = ?
                 ORDER BY ic.relname
                """);

        // One index by oid.
        queries.put("PG_INDEX_OBJECT", INDEX + """
                 WHERE ic.oid = ?
                """);

        // One column of an index: its definition and its options (bit 1 descending, bit 2 nulls
        // first). Bound: the column's position from 1, the same from 0, schema and index name.
        queries.put("PG_INDEX_COLUMNS", """
                SELECT pg_catalog.pg_get_indexdef(i.indexrelid, ?, true) AS column_name,
                       i.indoption[?]::int AS descend
                  FROM pg_catalog.pg_index i
                  JOIN pg_catalog.pg_class ic ON ic.oid = i.indexrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = ic.relnamespace
                 WHERE n.nspname = ?
                   AND ic.relname = ?
                """);

        // Use statistics and size of one index. Bound: schema, table and index name.
        queries.put("PG_INDEX_STATS", """
                SELECT s.idx_scan, s.idx_tup_read, s.idx_tup_fetch, io.idx_blks_read, io.idx_blks_hit,
                       pg_catalog.pg_size_pretty(pg_catalog.pg_relation_size(s.indexrelid)) AS index_size
                  FROM pg_catalog.pg_stat_all_indexes s
                  JOIN pg_catalog.pg_statio_all_indexes io ON io.indexrelid = s.indexrelid
                 WHERE s.schemaname = ?
                   AND s.relname = ?
                   AND s.indexrelname = ?
                """);

        // Operator classes of the index access method of the given name.
        queries.put("PG_OPCLASS_LIST", """
                SELECT opc.opcname AS opclass_name
                  FROM pg_catalog.pg_opclass opc
                  JOIN pg_catalog.pg_am am ON am.oid = opc.opcmethod
                 WHERE am.amname = ?
                 ORDER BY opc.opcname
                """);

        // MessageFormat pattern: {0} the index.
        queries.put("PG_REBUILD_INDEX", "REINDEX INDEX {0}");
        return queries;
    }
}
