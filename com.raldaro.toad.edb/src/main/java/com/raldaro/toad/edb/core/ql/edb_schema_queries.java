package com.raldaro.toad.edb.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the schemas of an EDB database.
 */
public class edb_schema_queries {

    /**
     * Each call builds a new map, so a caller may change it freely; keys are the names callers
     * look queries up by.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Schemas of the database without the compatibility schemas sys and dbo, whose objects EDB
        // itself provides.
        queries.put("EDB_SCHEMA_LIST", """
                SELECT n.nspname, n.oid
                  FROM pg_catalog.pg_namespace n
                 WHERE n.nspname NOT IN ('sys', 'dbo')
                 ORDER BY n.nspname
                """);
        return queries;
    }
}
