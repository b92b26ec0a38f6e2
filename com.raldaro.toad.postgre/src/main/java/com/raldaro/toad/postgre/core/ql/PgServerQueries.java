package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the server: its version, encoding and locale settings and the rights of the user.
 */
public class PgServerQueries {

    public Map<String, String> getQueries() {
        // Each server property comes as its own row, in no set order, so each is read by its name
        // rather than by position.
        Map<String, String> queries = new HashMap<>();

        // One row (name, setting) per server property shown.
        queries.put("PG_SERVER_OBJECT", """
                SELECT s.name, s.setting
                  FROM pg_catalog.pg_settings s
                 WHERE s.name IN ('lc_collate', 'lc_ctype', 'server_version', 'server_encoding')
                """);

        // Whether the session's user is a superuser.
        queries.put("PG_IS_LOGED_AS_SUPER_USER", """
                SELECT r.rolsuper AS usesuper
                  FROM pg_catalog.pg_roles r
                 WHERE r.rolname = current_user
                """);
        return queries;
    }
}
