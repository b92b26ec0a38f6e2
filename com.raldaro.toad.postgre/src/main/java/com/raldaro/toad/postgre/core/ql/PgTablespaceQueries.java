package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the tablespaces of the server.
 */
public class PgTablespaceQueries {

    public Map<String, String> getQueries() {
        // The list includes the built-in pg_default and pg_global. pg_global holds only the shared
        // catalogs, so no table can be created in it.
        Map<String, String> queries = new HashMap<>();

        // Tablespace names (read by position).
        queries.put("PG_TABLESPACE_LIST", """
                SELECT t.spcname
                  FROM pg_catalog.pg_tablespace t
                 ORDER BY t.spcname
                """);

        // MessageFormat pattern: {0} the tablespace, {1} its new name.
        queries.put("RENAME_TABLESPACE", "ALTER TABLESPACE {0} RENAME TO {1}");
        return queries;
    }
}
