package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the views of a schema.
 */
public class PgViewQueries {

    public Map<String, String> getQueries() {
        // Materialized views are relkind m, so the list leaves them out. The object query also
        // checks the schema oid, so it gives no row for a view of another schema.
        Map<String, String> queries = new HashMap<>();

        // Views of the schema of the given oid.
        queries.put("PG_VIEW_LIST", """
                SELECT c.relname AS name, c.oid
                  FROM pg_catalog.pg_class c
                 WHERE c.relnamespace = ?
                   AND c.relkind = 'v'
                 ORDER BY c.relname
                """);

        // One view with its query, comment and owner. Bound: schema oid and view oid.
        queries.put("PG_VIEW_OBJECT", """
                SELECT c.relname AS name,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment,
                       pg_catalog.pg_get_viewdef(c.oid, true) AS definition,
                       pg_catalog.pg_get_userbyid(c.relowner) AS owner
                  FROM pg_catalog.pg_class c
                 WHERE c.relnamespace = ?
                   AND c.oid = ?
                """);
        return queries;
    }
}
