package com.raldaro.toad.redshift.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the tables of a Redshift schema.
 */
public class RedshiftTableQueries {

    /**
     * relkind 'r' keeps ordinary tables only, leaving out views, sequences and indexes; the one ?
     * takes the schema name.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Tables of the schema of the given name.
        queries.put("REDSHIFT_TABLE_LIST", """
                SELECT c.relname AS name, c.oid
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE n.nspname = ?
                   AND c.relkind = 'r'
                 ORDER BY c.relname
                """);
        return queries;
    }
}
