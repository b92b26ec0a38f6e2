package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the schemas of the connected database.
 */
public class PgSchemaQueries {

    public Map<String, String> getQueries() {
        // The detail query gives no row for a schema dropped since the list was read. Its comment
        // column is null when the schema has none.
        Map<String, String> queries = new HashMap<>();

        // All schemas of the database, system schemas included.
        queries.put("PG_SCHEMA_LIST", """
                SELECT n.nspname, n.oid
                  FROM pg_catalog.pg_namespace n
                 ORDER BY n.nspname
                """);

        // Owner and comment of one schema by oid.
        queries.put("PG_SCHEMA_DETAIL", """
                SELECT pg_catalog.pg_get_userbyid(n.nspowner) AS owner,
                       pg_catalog.obj_description(n.oid, 'pg_namespace') AS comment
                  FROM pg_catalog.pg_namespace n
                 WHERE n.oid = ?
                """);
        return queries;
    }
}
