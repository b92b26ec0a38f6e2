package com.raldaro.toad.edb.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the packages of an EDB schema (catalogs edb_package, edb_pkgelements and
 * edb_variable). The source of a specification or body is its whole CREATE statement without the
 * closing semicolon; visibility is + (public) or - (private).
 */
public class edb_package_queries {

    /**
     * These are select-list items only, so each query supplies its own SELECT and FROM. The text
     * ends without a newline, so whatever follows must begin with whitespace or a comma. The Java
     * \\n becomes \n inside the SQL E'' string, which is a newline. For package pkg in schema hr,
     * spec reads "CREATE OR REPLACE PACKAGE hr.pkg", a newline, IS, a newline, the head source, a
     * newline, then "END pkg". The CASE makes body null when the package has no body source.
     */
    private static final String SOURCES = """
            'CREATE OR REPLACE PACKAGE ' || pg_catalog.quote_ident(n.nspname) || '.' || pg_catalog.quote_ident(p.pkgname)
                || E'\\nIS\\n' || p.pkgheadsrc || E'\\nEND ' || pg_catalog.quote_ident(p.pkgname) AS spec,
            CASE WHEN p.pkgbodysrc IS NOT NULL THEN
                'CREATE OR REPLACE PACKAGE BODY ' || pg_catalog.quote_ident(n.nspname) || '.' || pg_catalog.quote_ident(p.pkgname)
                || E'\\nIS\\n' || p.pkgbodysrc || E'\\nEND ' || pg_catalog.quote_ident(p.pkgname) END AS body""";

    /** A routine of a package with its argument types, modes and names as arrays. */
    private static final String ROUTINES = """
            SELECT e.oid,
                   e.eltname AS name,
                   e.visibility AS visibilty,
                   pg_catalog.format_type(e.eltdatatype, NULL) AS datatype,
                   ARRAY(SELECT pg_catalog.format_type(u.type_oid, NULL)
                           FROM pg_catalog.unnest(COALESCE(e.allargtypes, e.argtypes::pg_catalog.oid[])) WITH ORDINALITY AS u(type_oid, ord)
                          ORDER BY u.ord) AS argtypes,
                   e.argmodes,
                   ARRAY(SELECT COALESCE(e.argnames[u.ord::int], '')
                           FROM pg_catalog.unnest(COALESCE(e.allargtypes, e.argtypes::pg_catalog.oid[])) WITH ORDINALITY AS u(type_oid, ord)
                          ORDER BY u.ord) AS argnames
              FROM pg_catalog.edb_pkgelements e
             WHERE e.packageoid = ?
            """;

    /**
     * EDB_PACKAGE_LIST opens its block with an empty line so that FROM does not run into "AS
     * body". EDB_PACKAGE_DETAIL binds the schema name and then the package name. The three element
     * lists bind one package oid. ROUTINES ends inside its WHERE clause, so each appended filter
     * starts with AND. Its argnames array fills unnamed arguments with '' so that it stays the
     * same length and order as argtypes. allargtypes is used when present, otherwise argtypes.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Packages of the schema of the given name with their specification and body.
        queries.put("EDB_PACKAGE_LIST", "SELECT p.pkgname AS name, p.oid, " + SOURCES + """

                  FROM pg_catalog.edb_package p
                  JOIN pg_catalog.pg_namespace n ON n.oid = p.pkgnamespace
                 WHERE n.nspname = ?
                 ORDER BY p.pkgname
                """);

        // Specification, body and comment of one package. Bound: schema and package name.
        queries.put("EDB_PACKAGE_DETAIL", "SELECT " + SOURCES + """
                ,
                       pg_catalog.obj_description(p.oid, 'edb_package') AS comment
                  FROM pg_catalog.edb_package p
                  JOIN pg_catalog.pg_namespace n ON n.oid = p.pkgnamespace
                 WHERE n.nspname = ?
                   AND p.pkgname = ?
                """);

        // Functions of the package of the given oid.
        queries.put("EDB_PACKAGE_FUNCTION_LIST", ROUTINES + " AND e.eltclass = 'F' ORDER BY e.eltname");

        // Procedures of the package of the given oid.
        queries.put("EDB_PACKAGE_PROCEDURE_LIST", ROUTINES + " AND e.eltclass = 'P' ORDER BY e.eltname");

        // Variables of the package of the given oid with their data type.
        queries.put("EDB_PACKAGE_VARIABLE_LIST", """
                SELECT v.varname AS name,
                       v.varaccess AS visibilty,
                       pg_catalog.format_type(v.vartype, NULL) AS datatype
                  FROM pg_catalog.edb_variable v
                 WHERE v.varpackage = ?
                 ORDER BY v.varname
                """);
        return queries;
    }
}
