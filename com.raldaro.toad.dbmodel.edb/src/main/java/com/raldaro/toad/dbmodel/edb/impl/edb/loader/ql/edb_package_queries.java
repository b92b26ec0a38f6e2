package com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the packages of an EDB schema; the source of a package specification or body is its
 * whole CREATE statement without the closing semicolon.
 */
public class edb_package_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // Both queries rebuild the CREATE statement. The schema and package names go through
        // quote_ident, so names that need quoting come back quoted. The Java text \\n reaches SQL
        // as \n inside E'', a newline. Package pk in schema s gives CREATE OR REPLACE PACKAGE
        // s.pk, IS, the stored source, END pk, each on its own line. A NULL stored source makes
        // the whole concatenation NULL.
        Map<String, String> queries = new HashMap<>();

        // Package specifications of one schema. Filtered by p.pkgname.
        queries.put("EDB_PACKAGES_96", """
                SELECT p.pkgname AS package_name,
                       'CREATE OR REPLACE PACKAGE ' || pg_catalog.quote_ident(n.nspname) || '.' || pg_catalog.quote_ident(p.pkgname)
                           || E'\\nIS\\n' || p.pkgheadsrc || E'\\nEND ' || pg_catalog.quote_ident(p.pkgname) AS source,
                       pg_catalog.pg_get_userbyid(p.pkgowner) AS owner,
                       pg_catalog.obj_description(p.oid, 'edb_package') AS comment
                  FROM pg_catalog.edb_package p
                  JOIN pg_catalog.pg_namespace n ON n.oid = p.pkgnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                 ORDER BY p.pkgname
                """);

        // Package bodies of one schema; packages without a body are left out. Filtered by
        // p.pkgname.
        queries.put("EDB_PACKAGE_BODIES_96", """
                SELECT p.pkgname AS package_name,
                       'CREATE OR REPLACE PACKAGE BODY ' || pg_catalog.quote_ident(n.nspname) || '.' || pg_catalog.quote_ident(p.pkgname)
                           || E'\\nIS\\n' || p.pkgbodysrc || E'\\nEND ' || pg_catalog.quote_ident(p.pkgname) AS source
                  FROM pg_catalog.edb_package p
                  JOIN pg_catalog.pg_namespace n ON n.oid = p.pkgnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND p.pkgbodysrc IS NOT NULL
                 ORDER BY p.pkgname
                """);
        return queries;
    }
}
