package com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the synonyms of an EDB schema.
 */
public class edb_synonym_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. is_public is true only when the bound schema is named
        // public, so public synonyms come back only when the public schema itself is queried.
        Map<String, String> queries = new HashMap<>();

        // Synonyms of one schema with the schema and name of their object and their database link;
        // the synonyms of the public schema are the public ones. Filtered by s.synname.
        queries.put("EDB_SYNONYMS_96", """
                SELECT s.synname AS synonym_name,
                       s.synobjschema AS object_schema,
                       s.synobjname AS object_name,
                       s.synlink AS db_link,
                       n.nspname = 'public' AS is_public
                  FROM pg_catalog.pg_synonym s
                  JOIN pg_catalog.pg_namespace n ON n.oid = s.synnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                 ORDER BY s.synname
                """);
        return queries;
    }
}
