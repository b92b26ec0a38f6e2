package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the sequences of a schema.
 */
public class PgSequenceQueries {

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Sequences of a schema (name read by position). Bound: the schema name.
        queries.put("PG_SEQUENCE_LIST", """
                SELECT c.relname, c.oid
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE n.nspname = ?
                   AND c.relkind = 'S'
                 ORDER BY c.relname
                """);

        // Settings of one sequence up to version 9.6, read from the sequence itself; a
        // String.format pattern whose %s is the sequence. Bound: the sequence's oid.
        queries.put("PG_SEQUENCE_DEFINITION", """
                SELECT s.min_value, s.max_value, s.is_cycled AS cycle_flag, s.increment_by, s.cache_value AS cache_size,
                       s.last_value AS last_number,
                       pg_catalog.obj_description(?::pg_catalog.oid, 'pg_class') AS obj_description
                  FROM %s s
                """);

        // Settings of one sequence from version 10 on, with its data type and last value (null
        // before the first use). Bound: its oid, schema name and name.
        queries.put("PG_SEQUENCE_DEFINITION_10", """
                WITH p AS (SELECT ?::pg_catalog.oid AS seq_oid, ?::text AS schema_name, ?::text AS sequence_name)
                SELECT s.seqmin AS min_value, s.seqmax AS max_value, s.seqcycle AS cycle_flag, s.seqincrement AS increment_by,
                       s.seqcache AS cache_size, ps.last_value AS last_number,
                       pg_catalog.format_type(s.seqtypid, NULL) AS data_type,
                       pg_catalog.obj_description(s.seqrelid, 'pg_class') AS obj_description
                  FROM p
                  JOIN pg_catalog.pg_sequence s ON s.seqrelid = p.seq_oid
                  LEFT JOIN pg_catalog.pg_sequences ps ON ps.schemaname = p.schema_name AND ps.sequencename = p.sequence_name
                """);

        // Table and column that own a sequence (OWNED BY), with the sequence's owner. Bound:
        // schema and sequence name.
        queries.put("PG_SEQUENCE_OWNED_BY", """
                SELECT t.relname AS table_name,
                       a.attname AS column_name,
                       pg_catalog.pg_get_userbyid(s.relowner) AS owner
                  FROM pg_catalog.pg_class s
                  JOIN pg_catalog.pg_namespace n ON n.oid = s.relnamespace
                  JOIN pg_catalog.pg_depend d ON d.classid = 'pg_catalog.pg_class'::pg_catalog.regclass AND d.objid = s.oid
                   AND d.refclassid = 'pg_catalog.pg_class'::pg_catalog.regclass AND d.deptype IN ('a', 'i') AND d.refobjsubid > 0
                  JOIN pg_catalog.pg_class t ON t.oid = d.refobjid
                  JOIN pg_catalog.pg_attribute a ON a.attrelid = t.oid AND a.attnum = d.refobjsubid
                 WHERE n.nspname = ?
                   AND s.relname = ?
                   AND s.relkind = 'S'
                """);

        // Owner of a sequence. Bound: schema and sequence name.
        queries.put("PG_SEQUENCE_OWNER", """
                SELECT pg_catalog.pg_get_userbyid(c.relowner) AS owner
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE n.nspname = ?
                   AND c.relname = ?
                   AND c.relkind = 'S'
                """);

        // MessageFormat patterns: {0} the sequence, {1} the comment literal; for CREATE the
        // clauses follow as the generator writes them, each with its own keywords.
        queries.put("PG_COMMENT_SEQUENCE", "COMMENT ON SEQUENCE {0} IS {1}");
        queries.put("PG_CREATE_SEQUENCE", "CREATE SEQUENCE {0} {1} {2} {3} {4} {5} {6} {7}");
        return queries;
    }
}
