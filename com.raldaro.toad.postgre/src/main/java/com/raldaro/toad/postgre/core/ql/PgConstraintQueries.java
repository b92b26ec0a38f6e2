package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the constraints of tables. The constraint type is the name of a ConstraintType
 * constant, the referential actions are their display names (NO ACTION, SET NULL, ...) and
 * tabletype is the relkind of the table (f for a foreign table).
 */
public class PgConstraintQueries {

    /**
     * conname and relname are each selected twice, so the row can be read under either label. The
     * inner join on conrelid drops domain constraints. The LEFT JOIN keeps constraints without an
     * index, which get a null index_name. The action CASEs have no ELSE, so codes not listed, as
     * on keys other than foreign keys, give null.
     */
    private static final String CONSTRAINT = """
            SELECT con.oid,
                   con.conname,
                   con.conname AS constraint_name,
                   c.relname AS tablename,
                   c.relname AS table_name,
                   c.relkind AS tabletype,
                   CASE con.contype WHEN 'p' THEN 'PRIMARY_KEY' WHEN 'f' THEN 'FOREIGN_KEY' WHEN 'c' THEN 'CHECK'
                        WHEN 'u' THEN 'UNIQUE' WHEN 'x' THEN 'EXCLUSION' WHEN 't' THEN 'TRIGGER' ELSE 'UNKNOWN' END AS constraint_type,
                   con.condeferrable AS deferrable,
                   con.condeferred AS deferred,
                   CASE con.confupdtype WHEN 'a' THEN 'NO ACTION' WHEN 'r' THEN 'RESTRICT' WHEN 'c' THEN 'CASCADE'
                        WHEN 'n' THEN 'SET NULL' WHEN 'd' THEN 'SET DEFAULT' END AS on_update,
                   CASE con.confdeltype WHEN 'a' THEN 'NO ACTION' WHEN 'r' THEN 'RESTRICT' WHEN 'c' THEN 'CASCADE'
                        WHEN 'n' THEN 'SET NULL' WHEN 'd' THEN 'SET DEFAULT' END AS on_delete,
                   i.relname AS index_name,
                   pg_catalog.pg_get_constraintdef(con.oid) AS constraint_def
              FROM pg_catalog.pg_constraint con
              JOIN pg_catalog.pg_class c ON c.oid = con.conrelid
              LEFT JOIN pg_catalog.pg_class i ON i.oid = con.conindid
            """;

    /**
     * In FOREIGN_KEY_DETAILS, unnest of two arrays pairs conkey and confkey element by element,
     * and WITH ORDINALITY numbers the pairs from 1. A key on (a, b) referencing (x, y) gives a→x
     * at Position 1 and b→y at Position 2. The labels contain spaces, so they must be read exactly
     * as quoted.
     */
    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Table constraints of the schema of the given oid.
        queries.put("PG_CONSTRAINT_LIST", CONSTRAINT + """
                 WHERE con.connamespace = ?
                 ORDER BY c.relname, con.conname
                """);

        // Constraints of the table of the given oid.
        queries.put("PG_CONSTRAINT_DETAIL_LIST", CONSTRAINT + """
                 WHERE con.conrelid = ?
                 ORDER BY con.conname
                """);

        // One constraint by oid.
        queries.put("PG_CONSTRAINT_OBJECT", CONSTRAINT + """
                 WHERE con.oid = ?
                """);

        // Column pairs of one foreign key, in key order. Bound: table, constraint and schema name.
        queries.put("FOREIGN_KEY_DETAILS", """
                SELECT rn.nspname AS "Ref. table namespace",
                       rc.relname AS "Ref. table",
                       ra.attname AS "Ref. column",
                       la.attname AS "Column name",
                       k.position::int AS "Position"
                  FROM pg_catalog.pg_constraint con
                  JOIN pg_catalog.pg_class c ON c.oid = con.conrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                  JOIN pg_catalog.pg_class rc ON rc.oid = con.confrelid
                  JOIN pg_catalog.pg_namespace rn ON rn.oid = rc.relnamespace
                 CROSS JOIN LATERAL unnest(con.conkey, con.confkey) WITH ORDINALITY AS k(attnum, refattnum, position)
                  JOIN pg_catalog.pg_attribute la ON la.attrelid = con.conrelid AND la.attnum = k.attnum
                  JOIN pg_catalog.pg_attribute ra ON ra.attrelid = con.confrelid AND ra.attnum = k.refattnum
                 WHERE c.relname = ?
                   AND con.conname = ?
                   AND n.nspname = ?
                   AND con.contype = 'f'
                 ORDER BY k.position
                """);

        // MessageFormat patterns of ALTER TABLE ... ADD; {0} is the table. Without a name: {1}
        // the columns or condition, then the references and options. With a name: {1} the
        // constraint, then as before.
        queries.put("ADD_CHECK_CONSTRAINT_DEFAULT", "ALTER TABLE {0} ADD CHECK ({1})");
        // The parentheses are part of the pattern, so the condition is passed without its own
        // outer parentheses.
        queries.put("ADD_CHECK_CONSTRAINT", "ALTER TABLE {0} ADD CONSTRAINT {1} CHECK ({2})");
        // {4} holds the actions and options and is empty for none. If the argument is not passed
        // at all, MessageFormat leaves the literal {4} in the statement.
        queries.put("ADD_FOREIGN_KEY_CONSTRAINT_DEFAULT", "ALTER TABLE {0} ADD FOREIGN KEY ({1}) REFERENCES {2} ({3}) {4}");
        queries.put("ADD_FOREIGN_KEY_CONSTRAINT", "ALTER TABLE {0} ADD CONSTRAINT {1} FOREIGN KEY ({2}) REFERENCES {3} ({4}) {5}");
        queries.put("ADD_UNIQUE_CONSTRAINT_DEFAULT", "ALTER TABLE {0} ADD UNIQUE ({1}) {2}");
        queries.put("ADD_UNIQUE_CONSTRAINT", "ALTER TABLE {0} ADD CONSTRAINT {1} UNIQUE ({2}) {3}");
        queries.put("ADD_PRIMARY_KEY_CONSTRAINT_DEFAULT", "ALTER TABLE {0} ADD PRIMARY KEY ({1}) {2}");
        queries.put("ADD_PRIMARY_KEY_CONSTRAINT", "ALTER TABLE {0} ADD CONSTRAINT {1} PRIMARY KEY ({2}) {3}");
        // {0} the table, {1} the constraint, {2} its new name.
        queries.put("RENAME_CONSTRAINT", "ALTER TABLE {0} RENAME CONSTRAINT {1} TO {2}");
        return queries;
    }
}
