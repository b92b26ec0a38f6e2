package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of tables, their constraints and their partitioning.
 */
public class PostgreTableQueries {

    // Partition flag and bound, from version 10.
    public static final String PARTITION = ",\n       c.relispartition,\n       pg_catalog.pg_get_expr(c.relpartbound, c.oid) AS partition_bound_expr";

    // OID flag of a table, read so that it is false on servers without it (12 on).
    public static final String OIDS_10 = "COALESCE((pg_catalog.to_jsonb(c) ->> 'relhasoids')::boolean, false)";

    /**
     * Tables of one schema; the arguments give the expression of the OID flag, the relation kinds
     * and further columns.
     */
    public static String tables(String oids, String kinds, String columns) {
        // %1$s must yield a boolean and %2$s is a comma-separated list of quoted relkinds. %3$s
        // follows parents and must begin with a comma. table_type tells only temporary from base
        // tables; unlogged is a separate flag. parents is null without parents, otherwise e.g.
        // "public.a, s.b" in inhseqno order. The user_defined_type columns are null except for
        // typed tables.
        return """
                SELECT c.relname AS table_name,
                       CASE c.relpersistence WHEN 't' THEN 'LOCAL TEMPORARY' ELSE 'BASE TABLE' END AS table_type,
                       c.relpersistence = 'u' AS unlogged,
                       ts.spcname AS tablespace,
                       %1$s AS with_oids,
                       c.reloptions AS storage_parameters,
                       pg_catalog.obj_description(c.oid, 'pg_class') AS comment,
                       pg_catalog.pg_get_userbyid(c.relowner) AS owner,
                       tn.nspname AS user_defined_type_schema,
                       ty.typname AS user_defined_type_name,
                       (SELECT pg_catalog.string_agg(pn.nspname || '.' || pc.relname, ', ' ORDER BY i.inhseqno)
                          FROM pg_catalog.pg_inherits i
                          JOIN pg_catalog.pg_class pc ON pc.oid = i.inhparent
                          JOIN pg_catalog.pg_namespace pn ON pn.oid = pc.relnamespace
                         WHERE i.inhrelid = c.oid) AS parents%3$s
                  FROM pg_catalog.pg_class c
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                  LEFT JOIN pg_catalog.pg_tablespace ts ON ts.oid = c.reltablespace
                  LEFT JOIN pg_catalog.pg_type ty ON ty.oid = c.reloftype
                  LEFT JOIN pg_catalog.pg_namespace tn ON tn.oid = ty.typnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND c.relkind IN (%2$s)
                 ORDER BY c.relname
                """.formatted(oids, kinds, columns);
    }

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // TABLES_94 reads relhasoids directly, and it covers only plain tables ('r'). In OIDS_10,
        // to_jsonb yields null where the column is missing, and the COALESCE turns that into
        // false.
        Map<String, String> queries = new HashMap<>();

        // Tables of one schema (9.4 to 9.6); parents lists the inherited tables as schema.name in
        // inheritance order.
        queries.put("TABLES_94", tables("c.relhasoids", "'r'", ""));

        // Tables of one schema (10 and 11), partitioned tables and partitions included; the OID
        // flag is read so that the query also runs on servers without it.
        queries.put("TABLES_10", tables(OIDS_10, "'r', 'p'", PARTITION));

        // Tables of one schema (12 on); tables have no OIDs any more.
        queries.put("TABLES_12", tables("false", "'r', 'p'", PARTITION));

        // Primary key, unique, foreign key, check and exclusion constraints of the tables of one
        // schema. consrc is the check clause as CHECK (expression); reloptions are those of the
        // index behind a key or exclusion constraint.
        queries.put("TABLE_CONSTRAINTS", """
                SELECT c.conname AS constraint_name,
                       r.relname AS table_name,
                       CASE c.contype WHEN 'p' THEN 'PRIMARY KEY' WHEN 'u' THEN 'UNIQUE' WHEN 'f' THEN 'FOREIGN KEY'
                                      WHEN 'c' THEN 'CHECK' ELSE 'EXCLUDE' END AS constraint_type,
                       CASE WHEN c.condeferrable THEN 'YES' ELSE 'NO' END AS is_deferrable,
                       CASE WHEN c.condeferred THEN 'YES' ELSE 'NO' END AS initially_deferred,
                       pg_catalog.obj_description(c.oid, 'pg_constraint') AS comment,
                       CASE WHEN c.contype IN ('p', 'u', 'x') THEN (SELECT ic.reloptions FROM pg_catalog.pg_class ic WHERE ic.oid = c.conindid) END AS reloptions,
                       pg_catalog.pg_get_constraintdef(c.oid) AS constraint_def,
                       fr.relname AS foreign_table,
                       fn.nspname AS foreign_table_schema,
                       CASE c.confmatchtype WHEN 'f' THEN 'FULL' WHEN 'p' THEN 'PARTIAL' WHEN 's' THEN 'SIMPLE' WHEN 'u' THEN 'SIMPLE' END AS match_type,
                       CASE c.confdeltype WHEN 'a' THEN 'NO ACTION' WHEN 'r' THEN 'RESTRICT' WHEN 'c' THEN 'CASCADE'
                                          WHEN 'n' THEN 'SET NULL' WHEN 'd' THEN 'SET DEFAULT' END AS on_delete,
                       CASE c.confupdtype WHEN 'a' THEN 'NO ACTION' WHEN 'r' THEN 'RESTRICT' WHEN 'c' THEN 'CASCADE'
                                          WHEN 'n' THEN 'SET NULL' WHEN 'd' THEN 'SET DEFAULT' END AS on_update,
                       CASE WHEN c.contype = 'c' THEN 'CHECK (' || pg_catalog.pg_get_expr(c.conbin, c.conrelid) || ')' END AS consrc,
                       c.connoinherit
                  FROM pg_catalog.pg_constraint c
                  JOIN pg_catalog.pg_class r ON r.oid = c.conrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = r.relnamespace
                  LEFT JOIN pg_catalog.pg_class fr ON fr.oid = c.confrelid
                  LEFT JOIN pg_catalog.pg_namespace fn ON fn.oid = fr.relnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND c.contype IN ('p', 'u', 'f', 'c', 'x')
                 ORDER BY r.relname, c.conname
                """);

        // Columns of the key constraints of one schema, one row per column in key order;
        // parent_column is the referenced column of a foreign key.
        queries.put("TABLE_CONSTRAINTS_COLUMNS", """
                SELECT r.relname AS "table",
                       con1.conname,
                       a.attname AS "column",
                       fa.attname AS parent_column
                  FROM pg_catalog.pg_constraint con1
                  JOIN pg_catalog.pg_class r ON r.oid = con1.conrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = r.relnamespace
                 CROSS JOIN LATERAL pg_catalog.unnest(con1.conkey) WITH ORDINALITY AS k(attnum, position)
                  JOIN pg_catalog.pg_attribute a ON a.attrelid = con1.conrelid AND a.attnum = k.attnum
                  LEFT JOIN pg_catalog.pg_attribute fa ON fa.attrelid = con1.confrelid AND fa.attnum = con1.confkey[k.position]
                 WHERE 1=1
                   AND n.nspname = ?
                   AND con1.contype IN ('p', 'u', 'f')
                 ORDER BY r.relname, con1.conname, k.position
                """);

        // Partition keys of the partitioned tables of one schema. columns, collations and opcnames
        // hold one entry per key element, NULL for an expression element or a default collation;
        // expression lists the key expressions in order.
        queries.put("TABLE_PARTITIONING_10", """
                SELECT c.relname,
                       p.partstrat,
                       ARRAY(SELECT COALESCE(a.attname::text, 'NULL')
                               FROM pg_catalog.unnest(p.partattrs::int2[]) WITH ORDINALITY AS k(attnum, position)
                               LEFT JOIN pg_catalog.pg_attribute a ON a.attrelid = c.oid AND a.attnum = k.attnum AND k.attnum <> 0
                              ORDER BY k.position) AS columns,
                       ARRAY(SELECT CASE WHEN co.oid IS NULL OR co.collname = 'default' THEN 'NULL' ELSE co.collname::text END
                               FROM pg_catalog.unnest(p.partcollation::oid[]) WITH ORDINALITY AS k(colloid, position)
                               LEFT JOIN pg_catalog.pg_collation co ON co.oid = k.colloid
                              ORDER BY k.position) AS collations,
                       ARRAY(SELECT CASE WHEN opc.opcdefault THEN 'NULL' ELSE opc.opcname::text END
                               FROM pg_catalog.unnest(p.partclass::oid[]) WITH ORDINALITY AS k(opcoid, position)
                               JOIN pg_catalog.pg_opclass opc ON opc.oid = k.opcoid
                              ORDER BY k.position) AS opcnames,
                       pg_catalog.pg_get_expr(p.partexprs, p.partrelid) AS expression
                  FROM pg_catalog.pg_partitioned_table p
                  JOIN pg_catalog.pg_class c ON c.oid = p.partrelid
                  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                 ORDER BY c.relname
                """);
        return queries;
    }
}
