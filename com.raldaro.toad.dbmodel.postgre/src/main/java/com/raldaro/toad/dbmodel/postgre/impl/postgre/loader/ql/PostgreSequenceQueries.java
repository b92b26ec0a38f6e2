package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the sequences of a schema.
 */
public class PostgreSequenceQueries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // SEQUENCES_94_B takes no ? parameters, because identifiers cannot be bound; callers must
        // quote both names. MessageFormat treats a single quote as an escape, so any literal added
        // to that pattern needs it doubled. PG_SEQUENCE_OWNED_BY binds two values, schema first
        // and then sequence name. It follows an auto ('a') dependency on a column (refobjsubid >
        // 0).
        Map<String, String> queries = new HashMap<>();

        // Names, owners and comments of the sequences of one schema (9.4 to 9.6).
        queries.put("SEQUENCES_94_A", """
                SELECT c.relname AS sequence_name,
                       pg_catalog.pg_get_userbyid(c.relowner) AS sequence_owner,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND c.relkind = 'S'
                 ORDER BY c.relname
                """);

        // Settings of one sequence (9.4 to 9.6), read from the sequence relation itself; a
        // MessageFormat pattern where {0} is the quoted schema name and {1} the quoted sequence
        // name.
        queries.put("SEQUENCES_94_B", """
                SELECT start_value, increment_by, min_value, max_value, is_cycled, cache_value
                  FROM {0}.{1}
                """);

        // Table and column that own a sequence (OWNED BY), for the schema and sequence name given.
        queries.put("PG_SEQUENCE_OWNED_BY", """
                SELECT t.relname AS table_name,
                       a.attname AS column_name
                  FROM pg_catalog.pg_class s
                  JOIN pg_catalog.pg_namespace n ON n.oid = s.relnamespace
                  JOIN pg_catalog.pg_depend d ON d.classid = 'pg_catalog.pg_class'::regclass AND d.objid = s.oid
                   AND d.refclassid = 'pg_catalog.pg_class'::regclass AND d.deptype = 'a' AND d.refobjsubid > 0
                  JOIN pg_catalog.pg_class t ON t.oid = d.refobjid
                  JOIN pg_catalog.pg_attribute a ON a.attrelid = t.oid AND a.attnum = d.refobjsubid
                 WHERE n.nspname = ?
                   AND s.relname = ?
                   AND s.relkind = 'S'
                """);

        // Sequences of one schema (10 on) with their settings and data type; sequences of identity
        // columns are left out.
        queries.put("SEQUENCES_10", """
                SELECT c.relname AS sequence_name,
                       s.seqincrement::text AS increment_by,
                       s.seqstart::text AS start_value,
                       s.seqmin::text AS min_value,
                       s.seqmax::text AS max_value,
                       s.seqcache::text AS cache_size,
                       s.seqcycle AS is_cycled,
                       pg_catalog.pg_get_userbyid(c.relowner) AS sequenceowner,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment,
                       pg_catalog.format_type(s.seqtypid, NULL) AS data_type
                  FROM pg_catalog.pg_sequence s
                  JOIN pg_catalog.pg_class c ON c.oid = s.seqrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_class'::regclass AND d.objid = c.oid AND d.deptype = 'i')
                 ORDER BY c.relname
                """);
        // The 9.4 queries name the columns cache_value and sequence_owner, while SEQUENCES_10 uses
        // cache_size and sequenceowner; readers must map both. SEQUENCES_10 drops sequences with
        // an internal ('i') dependency, which is how identity sequences are tied to their column.
        return queries;
    }
}
