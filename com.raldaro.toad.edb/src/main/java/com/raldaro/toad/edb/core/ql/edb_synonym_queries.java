package com.raldaro.toad.edb.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the synonyms of an EDB schema (catalog pg_synonym); the object owner is the schema of
 * the object the synonym stands for.
 */
public class edb_synonym_queries {

    /**
     * Each call builds a new map. Schema and object names are bound as parameters and compared
     * exactly, so they must be given in the catalog's own letter case.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Synonyms of the schema of the given name.
        queries.put("EDB_SYNONYM_LIST", """
                SELECT s.synname AS name, s.synobjname AS object_name, s.synobjschema AS object_owner
                  FROM pg_catalog.pg_synonym s
                  JOIN pg_catalog.pg_namespace n ON n.oid = s.synnamespace
                 WHERE n.nspname = ?
                 ORDER BY s.synname
                """);

        // Object and database link of one synonym. Bound: schema and synonym name.
        queries.put("EDB_SYNONYM_DETAIL", """
                SELECT s.synlink AS dblink_name, s.synobjname AS object_name, s.synobjschema AS object_owner
                  FROM pg_catalog.pg_synonym s
                  JOIN pg_catalog.pg_namespace n ON n.oid = s.synnamespace
                 WHERE n.nspname = ?
                   AND s.synname = ?
                """);

        // Synonyms, of any schema, of one object. Bound: the object's schema and name.
        queries.put("EDB_SYNONYM_DETAIL_LIST", """
                SELECT n.nspname AS syn_owner, s.synname AS name, s.synobjschema AS object_owner, s.synobjname AS object_name
                  FROM pg_catalog.pg_synonym s
                  JOIN pg_catalog.pg_namespace n ON n.oid = s.synnamespace
                 WHERE s.synobjschema = ?
                   AND s.synobjname = ?
                 ORDER BY n.nspname, s.synname
                """);
        return queries;
    }
}
