package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the rules of the tables and views of a schema (the _RETURN rules of views left out).
 */
public class PgRuleQueries {

    public Map<String, String> getQueries() {
        // The _RETURN rule is the one each view has for its SELECT. Without the filter, every view
        // would show it as a rule of its own.
        Map<String, String> queries = new HashMap<>();

        // Rules (name read by position) with their table, of the schema of the given name.
        queries.put("PG_RULE_LIST", """
                SELECT r.rulename, c.relname
                  FROM pg_catalog.pg_rewrite r
                  JOIN pg_catalog.pg_class c ON c.oid = r.ev_class
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE n.nspname = ?
                   AND r.rulename <> '_RETURN'
                 ORDER BY c.relname, r.rulename
                """);

        // MessageFormat patterns: {0} the rule, {1} its table, {2} its new name.
        queries.put("RENAME_RULE", "ALTER RULE {0} ON {1} RENAME TO {2}");
        queries.put("RULE_DROP", "DROP RULE {0} ON {1}");
        // CASCADE also drops the objects that depend on the rule.
        queries.put("RULE_DROP_CASCADE", "DROP RULE {0} ON {1} CASCADE");
        return queries;
    }
}
