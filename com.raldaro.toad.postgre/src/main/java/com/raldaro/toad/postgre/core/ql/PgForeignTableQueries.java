package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the foreign tables of a schema.
 */
public class PgForeignTableQueries {

    /**
     * In the object query, the inner joins to pg_foreign_table and the server mean an oid that is
     * not a foreign table gives no row. parents is null when the table inherits from nothing,
     * because string_agg over no rows is null; otherwise the result looks like "public.a,
     * public.b" in inhseqno order. ftoptions is the raw text array.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Foreign tables of the schema of the given name.
        queries.put("PG_FOREIGN_TABLE_LIST", """
                SELECT c.relname AS name, c.oid
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE n.nspname = ?
                   AND c.relkind = 'f'
                 ORDER BY c.relname
                """);

        // One foreign table by oid: schema, server, owner, comment, its options (name=value) and
        // the tables it inherits from as schema.table, comma-separated.
        queries.put("PG_FOREIGN_TABLE_OBJECT", """
                SELECT n.nspname AS schema,
                       s.srvname AS server,
                       pg_catalog.pg_get_userbyid(c.relowner) AS owner,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment,
                       ft.ftoptions,
                       (SELECT pg_catalog.string_agg(pn.nspname || '.' || pc.relname, ', ' ORDER BY i.inhseqno)
                          FROM pg_catalog.pg_inherits i
                          JOIN pg_catalog.pg_class pc ON pc.oid = i.inhparent
                          JOIN pg_catalog.pg_namespace pn ON pn.oid = pc.relnamespace
                         WHERE i.inhrelid = c.oid) AS parents
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                  JOIN pg_catalog.pg_foreign_table ft ON ft.ftrelid = c.oid
                  JOIN pg_catalog.pg_foreign_server s ON s.oid = ft.ftserver
                 WHERE c.oid = ?
                """);
        return queries;
    }
}
