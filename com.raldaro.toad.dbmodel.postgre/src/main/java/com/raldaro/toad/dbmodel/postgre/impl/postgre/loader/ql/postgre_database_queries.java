package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the databases of a PostgreSQL server.
 */
public class postgre_database_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // This query has neither WHERE 1=1 nor a ? parameter, so it takes no bound values and no
        // name filter. The LEFT JOIN keeps a database whose tablespace row is missing, with a null
        // tablespace_name.
        Map<String, String> queries = new HashMap<>();

        // Every database of the server with owner, encoding, locale, tablespace and flags.
        queries.put("DATABASES_95", """
                SELECT d.datname,
                       pg_catalog.pg_get_userbyid(d.datdba) AS owner,
                       pg_catalog.pg_encoding_to_char(d.encoding) AS encodingname,
                       d.datcollate,
                       d.datctype,
                       pg_catalog.shobj_description(d.oid, 'pg_database') AS comment,
                       t.spcname AS tablespace_name,
                       d.datconnlimit,
                       d.datistemplate,
                       d.datallowconn
                  FROM pg_catalog.pg_database d
                  LEFT JOIN pg_catalog.pg_tablespace t ON t.oid = d.dattablespace
                 ORDER BY d.datname
                """);
        return queries;
    }
}
