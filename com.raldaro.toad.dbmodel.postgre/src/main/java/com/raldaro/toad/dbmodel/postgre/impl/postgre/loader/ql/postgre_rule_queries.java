package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the rewrite rules of a schema.
 */
public class postgre_rule_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // A new map is built on every call. Every ev_type other than '1', '2' and '3' reads as
        // DELETE.
        Map<String, String> queries = new HashMap<>();

        // Rules on the tables and views of one schema, without the _RETURN rules of views;
        // definition is the CREATE RULE statement. Filtered by rulename.
        queries.put("RULES_94", """
                SELECT r.rulename,
                       c.relname,
                       CASE r.ev_type WHEN '1' THEN 'SELECT' WHEN '2' THEN 'UPDATE' WHEN '3' THEN 'INSERT' ELSE 'DELETE' END AS event,
                       pg_catalog.pg_get_ruledef(r.oid) AS definition,
                       r.is_instead
                  FROM pg_catalog.pg_rewrite r
                  JOIN pg_catalog.pg_class c ON c.oid = r.ev_class
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND r.rulename <> '_RETURN'
                 ORDER BY c.relname, r.rulename
                """);
        // Rules are ordered by relation and then by rule name, so the rules of one relation arrive
        // together.
        return queries;
    }
}
