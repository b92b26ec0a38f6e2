package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the databases of the server.
 */
public class PgDatabaseQueries {

    /**
     * The LEFT JOIN keeps a database whose tablespace is not found, with a null tablespace. In the
     * detail query the size is null without CONNECT privilege, where pg_database_size would fail.
     * A datconnlimit of -1 means no limit.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Databases: oid first, name second (read by position), and their tablespace.
        queries.put("PG_DATABASE_LIST", """
                SELECT d.oid, d.datname, t.spcname AS tablespace
                  FROM pg_catalog.pg_database d
                  LEFT JOIN pg_catalog.pg_tablespace t ON t.oid = d.dattablespace
                 ORDER BY d.datname
                """);

        // Properties of one database by name; the size only where the user may connect to it.
        queries.put("PG_DATABASE_DETAIL", """
                SELECT t.spcname AS tablespace_name,
                       CASE WHEN pg_catalog.has_database_privilege(d.oid, 'CONNECT')
                            THEN pg_catalog.pg_size_pretty(pg_catalog.pg_database_size(d.oid)) END AS size,
                       pg_catalog.pg_get_userbyid(d.datdba) AS owner,
                       pg_catalog.pg_encoding_to_char(d.encoding) AS encodingname,
                       d.datcollate,
                       d.datctype,
                       d.datconnlimit,
                       pg_catalog.shobj_description(d.oid, 'pg_database') AS comment
                  FROM pg_catalog.pg_database d
                  LEFT JOIN pg_catalog.pg_tablespace t ON t.oid = d.dattablespace
                 WHERE d.datname = ?
                """);

        // MessageFormat pattern: {0} the database, {1} its new name.
        queries.put("PG_DATABASE_RENAME", "ALTER DATABASE {0} RENAME TO {1}");
        return queries;
    }
}
