package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the domains of a schema.
 */
public class PgDomainQueries {

    /**
     * The LATERAL subquery with LIMIT 1 keeps one row per domain, so only the check constraint
     * that comes first by name is shown. collname is null when the domain keeps its base type's
     * collation. An oid that is not a domain gives no row, because its typbasetype of 0 matches no
     * type.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Domains of the schema of the given name (name read by position).
        queries.put("PG_DOMAIN_LIST", """
                SELECT t.typname, t.oid
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                 WHERE n.nspname = ?
                   AND t.typtype = 'd'
                 ORDER BY t.typname
                """);

        // One domain by oid: base type, default, NOT NULL, its first check constraint and a
        // collation other than the base type's.
        queries.put("PG_DOMAIN_DEFINITION", """
                SELECT pg_catalog.format_type(t.typbasetype, t.typtypmod) AS base_type,
                       t.typdefault AS default_value,
                       t.typnotnull,
                       ck.constraint_def,
                       ck.conname,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS obj_description,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       co.collname,
                       co.collnamespace AS collnamespaceoid
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_type bt ON bt.oid = t.typbasetype
                  LEFT JOIN pg_catalog.pg_collation co ON co.oid = t.typcollation AND t.typcollation <> bt.typcollation
                  LEFT JOIN LATERAL (SELECT con.conname, pg_catalog.pg_get_constraintdef(con.oid) AS constraint_def
                                       FROM pg_catalog.pg_constraint con
                                      WHERE con.contypid = t.oid AND con.contype = 'c'
                                      ORDER BY con.conname
                                      LIMIT 1) ck ON true
                 WHERE t.oid = ?
                """);
        return queries;
    }
}
