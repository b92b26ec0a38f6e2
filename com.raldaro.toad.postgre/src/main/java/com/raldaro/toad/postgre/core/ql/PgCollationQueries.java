package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the collations of a schema.
 */
public class PgCollationQueries {

    /**
     * A new map is built on every call, so a caller that adds or removes entries changes only its
     * own copy. The two queries bind an oid as their only parameter.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Collations of the schema of the given oid.
        queries.put("PG_COLLATION_LIST", """
                SELECT co.collname, co.oid, co.collcollate, co.collctype
                  FROM pg_catalog.pg_collation co
                 WHERE co.collnamespace = ?
                 ORDER BY co.collname
                """);

        // One collation by oid with its comment and owner.
        queries.put("PG_COLLATION_DEFINITION", """
                SELECT co.collcollate, co.collctype,
                       pg_catalog.obj_description(co.oid, 'pg_collation') AS obj_description,
                       pg_catalog.pg_get_userbyid(co.collowner) AS owner
                  FROM pg_catalog.pg_collation co
                 WHERE co.oid = ?
                """);

        // MessageFormat pattern: {0} the collation, {1} its new owner.
        queries.put("PG_COLLATION_OWNER", "ALTER COLLATION {0} OWNER TO {1}");
        return queries;
    }
}
