package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the foreign tables of a schema.
 */
public class postgre_foreign_table_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. parents lists schema-qualified parents in inhseqno
        // order, for example "public.a, public.b". It is null when the table inherits nothing,
        // because string_agg over no rows gives null.
        Map<String, String> queries = new HashMap<>();

        // Foreign tables of one schema with server, options (name=value) and inherited tables.
        // Filtered by c.relname.
        queries.put("FOREIGN_TABLES_94", """
                SELECT c.relname AS name,
                       s.srvname AS server,
                       ft.ftoptions,
                       pg_catalog.pg_get_userbyid(c.relowner) AS owner,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment,
                       (SELECT pg_catalog.string_agg(pn.nspname || '.' || pc.relname, ', ' ORDER BY i.inhseqno)
                          FROM pg_catalog.pg_inherits i
                          JOIN pg_catalog.pg_class pc ON pc.oid = i.inhparent
                          JOIN pg_catalog.pg_namespace pn ON pn.oid = pc.relnamespace
                         WHERE i.inhrelid = c.oid) AS parents
                  FROM pg_catalog.pg_foreign_table ft
                  JOIN pg_catalog.pg_class c ON c.oid = ft.ftrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                  JOIN pg_catalog.pg_foreign_server s ON s.oid = ft.ftserver
                 WHERE 1=1
                   AND n.nspname = ?
                 ORDER BY c.relname
                """);
        // The inner join to pg_foreign_server keeps only foreign tables whose server row is found.
        return queries;
    }
}
