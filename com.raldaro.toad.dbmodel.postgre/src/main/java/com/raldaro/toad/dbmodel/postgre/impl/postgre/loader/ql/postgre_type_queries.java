/*
 * Builds a map from query ids to SQL text that reads the user-defined types of one schema from the
 * PostgreSQL catalog, with one query each for enum, composite, composite attribute, range, base
 * and shell types. Each query binds one JDBC parameter, the schema name, and opens its filter with
 * WHERE 1=1 so a loader can append more AND conditions. The enum, composite list, range and base
 * queries skip types that an extension owns through a pg_depend row of deptype 'e'. Rows come
 * sorted by type name, and attributes by type name and then attnum, so the rows of one type are
 * adjacent.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the user-defined types of a schema, one query per kind of type; extension members are
 * left out. All are filtered by t.typname.
 */
public class postgre_type_queries {

    /**
     * Query id to SQL text; names filtered by the loaders go into the WHERE 1=1 clause, and values
     * are bound as JDBC parameters (the schema name follows the names).
     */
    public Map<String, String> getQueries() {
        // Filled fresh on each call with six entries, one per key put below. The type-detail
        // columns share one rule: where typlen is -1 and typelem is nonzero, the element type is
        // passed to the information_schema helpers. So an attribute of type numeric(10,2)[]
        // reports precision 10 and scale 2 from numeric rather than nothing from the array type.
        // datetime_precision is computed only where the typmod is 0 or more and stays NULL at -1,
        // the value for no modifier.
        Map<String, String> queries = new HashMap<>();

        // Enum types of one schema with their labels in sort order.
        queries.put("ENUM_TYPES_94", """
                SELECT t.typname,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS comment,
                       ARRAY(SELECT e.enumlabel::text FROM pg_catalog.pg_enum e WHERE e.enumtypid = t.oid ORDER BY e.enumsortorder) AS labels
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND t.typtype = 'e'
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_type'::regclass AND d.objid = t.oid AND d.deptype = 'e')
                 ORDER BY t.typname
                """);

        // Composite types of one schema created by CREATE TYPE ... AS.
        queries.put("COMPOSITE_TYPES_LIST", """
                SELECT t.typname,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS comment
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                  JOIN pg_catalog.pg_class c ON c.oid = t.typrelid
                 WHERE 1=1
                   AND n.nspname = ?
                   AND t.typtype = 'c'
                   AND c.relkind = 'c'
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_type'::regclass AND d.objid = t.oid AND d.deptype = 'e')
                 ORDER BY t.typname
                """);

        // Attributes of the composite types of one schema with their type description; collname is
        // the attribute's own collation.
        queries.put("COMPOSITE_TYPES_ATTRIBUTES", """
                SELECT t.typname,
                       a.attname,
                       co.collname,
                       a.attnum::int4 AS attnum,
                       pg_catalog.format_type(a.atttypid, NULL) AS data_type,
                       CASE at.typtype WHEN 'b' THEN 'BASE' WHEN 'c' THEN 'COMPOSITE' WHEN 'd' THEN 'DOMAIN' WHEN 'e' THEN 'ENUM'
                            WHEN 'r' THEN 'RANGE' ELSE 'PSEUDO' END AS data_type_type,
                       information_schema._pg_numeric_precision(CASE WHEN at.typlen = -1 AND at.typelem <> 0 THEN at.typelem ELSE a.atttypid END, a.atttypmod) AS numeric_precision,
                       information_schema._pg_numeric_scale(CASE WHEN at.typlen = -1 AND at.typelem <> 0 THEN at.typelem ELSE a.atttypid END, a.atttypmod) AS numeric_scale,
                       information_schema._pg_char_max_length(CASE WHEN at.typlen = -1 AND at.typelem <> 0 THEN at.typelem ELSE a.atttypid END, a.atttypmod) AS character_maximum_length,
                       CASE WHEN a.atttypmod >= 0 THEN information_schema._pg_datetime_precision(CASE WHEN at.typlen = -1 AND at.typelem <> 0 THEN at.typelem ELSE a.atttypid END, a.atttypmod) END::text AS datetime_precision,
                       information_schema._pg_interval_type(CASE WHEN at.typlen = -1 AND at.typelem <> 0 THEN at.typelem ELSE a.atttypid END, a.atttypmod) AS interval_type
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                  JOIN pg_catalog.pg_class c ON c.oid = t.typrelid
                  JOIN pg_catalog.pg_attribute a ON a.attrelid = c.oid
                  JOIN pg_catalog.pg_type at ON at.oid = a.atttypid
                  LEFT JOIN pg_catalog.pg_collation co ON co.oid = a.attcollation AND a.attcollation <> at.typcollation
                 WHERE 1=1
                   AND n.nspname = ?
                   AND t.typtype = 'c'
                   AND c.relkind = 'c'
                   AND a.attnum > 0
                   AND NOT a.attisdropped
                 ORDER BY t.typname, a.attnum
                """);

        // Range types of one schema; opclass and collation are given only where they differ from
        // the subtype's default.
        queries.put("RANGE_TYPES_94", """
                SELECT t.typname,
                       pg_catalog.format_type(r.rngsubtype, NULL) AS subtype,
                       CASE WHEN NOT opc.opcdefault THEN opc.opcname END AS subtype_opclass,
                       CASE WHEN r.rngcollation <> 0 AND r.rngcollation <> st.typcollation THEN co.collname END AS collation,
                       NULLIF(r.rngcanonical::text, '-') AS canonical,
                       NULLIF(r.rngsubdiff::text, '-') AS subtype_diff,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS comment
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                  JOIN pg_catalog.pg_range r ON r.rngtypid = t.oid
                  JOIN pg_catalog.pg_type st ON st.oid = r.rngsubtype
                  JOIN pg_catalog.pg_opclass opc ON opc.oid = r.rngsubopc
                  LEFT JOIN pg_catalog.pg_collation co ON co.oid = r.rngcollation
                 WHERE 1=1
                   AND n.nspname = ?
                   AND t.typtype = 'r'
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_type'::regclass AND d.objid = t.oid AND d.deptype = 'e')
                 ORDER BY t.typname
                """);

        // Base types of one schema (CREATE TYPE with input and output functions); array types are
        // left out. internallength is -1 for a variable length.
        queries.put("BASIC_TYPES_94", """
                SELECT t.typname,
                       t.typinput::text AS input_function,
                       t.typoutput::text AS output_function,
                       NULLIF(t.typreceive::text, '-') AS receive_function,
                       NULLIF(t.typsend::text, '-') AS send_function,
                       NULLIF(t.typmodin::text, '-') AS typmod_in_function,
                       NULLIF(t.typmodout::text, '-') AS typmod_out_function,
                       NULLIF(t.typanalyze::text, '-') AS analyze,
                       CASE t.typstorage WHEN 'p' THEN 'plain' WHEN 'e' THEN 'external' WHEN 'm' THEN 'main' ELSE 'extended' END AS storage,
                       CASE t.typalign WHEN 'c' THEN 'char' WHEN 's' THEN 'int2' WHEN 'i' THEN 'int4' ELSE 'double' END AS alignment,
                       t.typlen::int4 AS internallength,
                       t.typbyval AS passedbyvalue,
                       t.typcategory::text AS category,
                       t.typispreferred AS preferred,
                       t.typdefault AS "default",
                       CASE WHEN t.typelem <> 0 THEN pg_catalog.format_type(t.typelem, NULL) END AS element,
                       t.typdelim::text AS delimiter,
                       t.typcollation <> 0 AS collatable,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS comment
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND t.typtype = 'b'
                   AND NOT (t.typlen = -1 AND t.typelem <> 0 AND t.typname LIKE '\\_%')
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_depend d
                                    WHERE d.classid = 'pg_catalog.pg_type'::regclass AND d.objid = t.oid AND d.deptype = 'e')
                 ORDER BY t.typname
                """);

        // Shell types of one schema, declared by CREATE TYPE name and not defined yet.
        queries.put("SHELL_TYPES_94", """
                SELECT t.typname,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS comment
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                 WHERE 1=1
                   AND n.nspname = ?
                   AND t.typtype = 'p'
                   AND NOT t.typisdefined
                 ORDER BY t.typname
                """);
        // The map is a new HashMap each time, so its iteration order follows no rule and a
        // caller's changes stay with that caller; an id not put above gives null. Several columns
        // turn catalog sentinels into NULL: an empty function slot prints as '-' when cast from
        // regproc, and NULLIF maps that to NULL, so a range type with no canonical function yields
        // canonical NULL. In BASIC_TYPES_94, a type named _point with typlen -1 and a nonzero
        // typelem is dropped as an array type, while a variable-length base type with typelem 0 is
        // kept.
        return queries;
    }
}
