package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the schemas (containers) of a PostgreSQL database.
 */
public class postgre_global_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. This query has no ? parameter, so only name filters
        // are added to it.
        Map<String, String> queries = new HashMap<>();

        // Schemas with owner and comment; TOAST schemas are left out. Filtered by nspname.
        queries.put("DB_ALL_QUERY", """
                SELECT n.nspname,
                       pg_catalog.pg_get_userbyid(n.nspowner) AS owner,
                       pg_catalog.obj_description(n.oid, 'pg_namespace') AS comment
                  FROM pg_catalog.pg_namespace n
                 WHERE 1=1
                   AND n.nspname NOT LIKE 'pg\\_toast%'
                 ORDER BY n.nspname
                """);
        // In the text block, \\ yields one backslash, so SQL sees pg\_toast%. The underscore is
        // then matched literally rather than as any one character, and pg_toast_temp schemas are
        // dropped as well.
        return queries;
    }
}
