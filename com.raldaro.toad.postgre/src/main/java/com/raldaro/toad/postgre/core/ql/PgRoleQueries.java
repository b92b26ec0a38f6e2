package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the roles of the server.
 */
public class PgRoleQueries {

    /**
     * The list and settings queries go by oid. The detail and attributes queries compare rolname
     * exactly, so the name must be passed as stored, not quoted.
     */
    public Map<String, String> getQueries() {
        // In the list, rolconnlimit -1 means no limit and a null rolvaliduntil means no expiry.
        // The detail query's joins are inner, so a role that belongs to no other role gives no row
        // at all.
        Map<String, String> queries = new HashMap<>();

        // Roles with their login right, connection limit and expiry.
        queries.put("PG_ROLE_LIST", """
                SELECT r.oid, r.rolname, r.rolcanlogin AS login_role, r.rolconnlimit, r.rolvaliduntil
                  FROM pg_catalog.pg_roles r
                 ORDER BY r.rolname
                """);

        // The settings of one role by oid (its search_path among them).
        queries.put("PG_ROLE_OBJECT_QID", """
                SELECT r.rolname, r.rolconfig
                  FROM pg_catalog.pg_roles r
                 WHERE r.oid = ?
                """);

        // The roles the role of the given name is a member of, with the admin option.
        queries.put("PG_ROLE_DETAIL", """
                SELECT g.rolname AS role_name, m.admin_option AS is_grantable, r.rolname, r.rolconfig
                  FROM pg_catalog.pg_auth_members m
                  JOIN pg_catalog.pg_roles r ON r.oid = m.member
                  JOIN pg_catalog.pg_roles g ON g.oid = m.roleid
                 WHERE r.rolname = ?
                 ORDER BY g.rolname
                """);

        // The attributes of the role of the given name.
        queries.put("PG_ROLE_PRIVILEGES_DETAIL_LIST", """
                SELECT r.rolsuper, r.rolinherit, r.rolcreaterole, r.rolcreatedb, r.rolcanlogin AS login_role, r.rolreplication
                  FROM pg_catalog.pg_roles r
                 WHERE r.rolname = ?
                """);

        // MessageFormat pattern: {0} the role, {1} its new name.
        queries.put("RENAME_ROLE", "ALTER ROLE {0} RENAME TO {1}");
        return queries;
    }
}
