package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the tables of a schema.
 */
public class PgTableQueries {

    /**
     * The list takes relkind p as well as r. Partitions are relkind r, so they show beside their
     * parent. In the object query both joins are LEFT: reltablespace 0 (the database's default)
     * leaves tablespace null, and reltoastrelid 0 (no TOAST table) leaves str_toast_storage null.
     */
    public Map<String, String> getQueries() {
        // The sizes come as pg_size_pretty text, e.g. 16384 bytes as 16 kB, so they cannot be
        // compared as numbers. idx_scan and idx_tup_fetch are null for a table with no index.
        Map<String, String> queries = new HashMap<>();

        // Tables (partitioned ones too) of the schema of the given name; is_typed is 1 for a table
        // of a composite type (CREATE TABLE ... OF type).
        queries.put("PG_TABLE_LIST", """
                SELECT c.relname AS name,
                       c.oid,
                       CASE WHEN c.reloftype <> 0 THEN 1 ELSE 0 END AS is_typed
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE n.nspname = ?
                   AND c.relkind IN ('r', 'p')
                 ORDER BY c.relname
                """);

        // One table by oid: comment, tablespace, owner and the storage parameters of the table and
        // of its TOAST table (text arrays of name=value).
        queries.put("PG_TABLE_OBJECT", """
                SELECT c.relname AS name,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment,
                       t.spcname AS tablespace,
                       pg_catalog.pg_get_userbyid(c.relowner) AS owner,
                       c.reloptions AS str_storage,
                       tc.reloptions AS str_toast_storage
                  FROM pg_catalog.pg_class c
                  LEFT JOIN pg_catalog.pg_tablespace t ON t.oid = c.reltablespace
                  LEFT JOIN pg_catalog.pg_class tc ON tc.oid = c.reltoastrelid
                 WHERE c.oid = ?
                """);

        // Access statistics and size of one table. Bound: schema and table name.
        queries.put("PG_TABLE_STATS", """
                SELECT s.seq_scan, s.seq_tup_read, s.idx_scan, s.idx_tup_fetch,
                       s.n_tup_ins, s.n_tup_upd, s.n_tup_del, s.n_tup_hot_upd, s.n_live_tup, s.n_dead_tup,
                       s.last_vacuum, s.last_autovacuum, s.last_analyze, s.last_autoanalyze,
                       s.vacuum_count, s.autovacuum_count, s.analyze_count, s.autoanalyze_count,
                       pg_catalog.pg_size_pretty(pg_catalog.pg_table_size(s.relid)) AS table_size,
                       pg_catalog.pg_size_pretty(pg_catalog.pg_indexes_size(s.relid)) AS indexes_size,
                       pg_catalog.pg_size_pretty(pg_catalog.pg_total_relation_size(s.relid)) AS total_size
                  FROM pg_catalog.pg_stat_all_tables s
                 WHERE s.schemaname = ?
                   AND s.relname = ?
                """);
        return queries;
    }
}
