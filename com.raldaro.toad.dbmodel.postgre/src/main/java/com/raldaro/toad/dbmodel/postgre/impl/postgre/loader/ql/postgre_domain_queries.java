package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the domains of a schema.
 */
public class postgre_domain_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // collation_schema and collation_name are set only where the domain's collation differs
        // from that of its base type, so an inherited collation reads as null. The NOT EXISTS on
        // pg_depend with deptype 'e' leaves out domains that belong to an extension. For an array
        // base type the element type is passed to the information_schema functions.
        // datetime_precision is read only when typtypmod >= 0.
        Map<String, String> queries = new HashMap<>();

        // Domains of one schema with the description of their base type, default, collation, NOT
        // NULL (domain_is_null is true where NULL is allowed) and the names and definitions of their check
        // constraints. Filtered by t.typname.
        queries.put("DOMAINS_94", """
                SELECT t.typname AS domain_name,
                       t.typdefault AS domain_default,
                       pg_catalog.format_type(t.typbasetype, NULL) AS base_data_type,
                       CASE bt.typtype WHEN 'b' THEN 'BASE' WHEN 'c' THEN 'COMPOSITE' WHEN 'd' THEN 'DOMAIN' WHEN 'e' THEN 'ENUM'
                            WHEN 'r' THEN 'RANGE' ELSE 'PSEUDO' END AS base_data_type_type,
                       information_schema._pg_numeric_precision(CASE WHEN bt.typlen = -1 AND bt.typelem <> 0 THEN bt.typelem ELSE t.typbasetype END, t.typtypmod) AS numeric_precision,
                       information_schema._pg_numeric_scale(CASE WHEN bt.typlen = -1 AND bt.typelem <> 0 THEN bt.typelem ELSE t.typbasetype END, t.typtypmod) AS numeric_scale,
                       information_schema._pg_char_max_length(CASE WHEN bt.typlen = -1 AND bt.typelem <> 0 THEN bt.typelem ELSE t.typbasetype END, t.typtypmod) AS character_maximum_length,
                       CASE WHEN t.typtypmod >= 0 THEN information_schema._pg_datetime_precision(CASE WHEN bt.typlen = -1 AND bt.typelem <> 0 THEN bt.typelem ELSE t.typbasetype END, t.typtypmod) END::text AS datetime_precision,
                       information_schema._pg_interval_type(CASE WHEN bt.typlen = -1 AND bt.typelem <> 0 THEN bt.typelem ELSE t.typbasetype END, t.typtypmod) AS interval_type,
                       CASE WHEN t.typcollation <> bt.typcollation THEN cn.nspname END AS collation_schema,
                       CASE WHEN t.typcollation <> bt.typcollation THEN co.collname END AS collation_name,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS comment,
                       NOT t.typnotnull AS domain_is_null,
                       ARRAY(SELECT c.conname::text FROM pg_catalog.pg_constraint c WHERE c.contypid = t.oid AND c.contype = 'c' ORDER BY c.conname) AS constraint_name,
                       ARRAY(SELECT pg_catalog.pg_get_constraintdef(c.oid) FROM pg_catalog.pg_constraint c WHERE c.contypid = t.oid AND c.contype = 'c' ORDER BY c.conname) AS constraint_def,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                  JOIN pg_catalog.pg_type bt ON bt.oid = t.typbasetype
                  LEFT JOIN (pg_catalog.pg_collation co JOIN pg_catalog.pg_namespace cn ON cn.oid = co.collnamespace) ON co.oid = t.typcollation
                 WHERE 1=1
                   AND n.nspname = ?
                   AND t.typtype = 'd'
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_type'::regclass AND d.objid = t.oid AND d.deptype = 'e')
                 ORDER BY t.typname
                """);
        // constraint_name and constraint_def are both ordered by conname, so entry n of one array
        // belongs to entry n of the other. A domain without check constraints gets two empty
        // arrays.
        return queries;
    }
}
