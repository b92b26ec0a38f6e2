package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the collations of a schema, filtered by collname.
 */
public class postgre_collation_queries {

    // Version and provider, from version 10.
    public static final String VERSION_PROVIDER = ",\n       co.collversion,\n       CASE co.collprovider WHEN 'c' THEN 'libc' WHEN 'i' THEN 'icu' END AS collprovider";

    // Locale of the collation; an ICU collation keeps it in the column the server version has for
    // it.
    public static final String LOCALE_10 = "COALESCE(co.collcollate, pg_catalog.to_jsonb(co) ->> 'colliculocale', pg_catalog.to_jsonb(co) ->> 'colllocale')";

    /**
     * Collations of one schema; the arguments add columns and give the collate expression.
     */
    public static String collations(String columns, String collate) {
        // %1$s goes straight after owner, so a non-empty columns argument must start with a comma,
        // as VERSION_PROVIDER does. %2$s is used twice, so collctype falls back to the collate
        // expression when co.collctype is null. For example, collations("", "co.collcollate")
        // gives COALESCE(co.collctype, co.collcollate).
        return """
                SELECT co.collname AS name,
                       %2$s AS collcollate,
                       COALESCE(co.collctype, %2$s) AS collctype,
                       pg_catalog.obj_description(co.oid, 'pg_collation') AS comment,
                       pg_catalog.pg_get_userbyid(co.collowner) AS owner%1$s
                  FROM pg_catalog.pg_collation co
                  JOIN pg_catalog.pg_namespace n ON n.oid = co.collnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                 ORDER BY co.collname
                """.formatted(columns, collate);
    }

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. COLLATION_94 passes an empty columns argument, so its
        // rows carry neither collversion nor collprovider.
        Map<String, String> queries = new HashMap<>();

        // Collations of one schema (9.4 to 9.6).
        queries.put("COLLATION_94", collations("", "co.collcollate"));

        // Collations of one schema (10 on) with version and provider (libc or icu). The locale of
        // an ICU collation is read from the column the server has for it.
        queries.put("COLLATION_10", collations(VERSION_PROVIDER, LOCALE_10));
        return queries;
    }
}
