package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the procedural languages of the database.
 */
public class PgLanguageQueries {

    /**
     * Nothing is bound. Every row of pg_language is listed, internal and c included.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Languages by name.
        queries.put("PG_LANGUAGE_LIST", """
                SELECT l.lanname AS name, l.oid
                  FROM pg_catalog.pg_language l
                 ORDER BY l.lanname
                """);
        return queries;
    }
}
