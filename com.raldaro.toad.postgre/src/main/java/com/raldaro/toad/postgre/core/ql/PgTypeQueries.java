package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the user types of a schema: base, composite and enum types (array types and the row
 * types of tables left out) and the values of the enum types.
 */
public class PgTypeQueries {

    /**
     * Array types are left out by the round trip element.typarray = the type. int4[] has typelem
     * int4, and int4's typarray points back to it, so it is dropped. point also has a typelem
     * (float8), but float8's array is another type, so point stays. typrelid 0 or relkind c keeps
     * standalone composite types and drops the row types of tables and views.
     */
    public Map<String, String> getQueries() {
        // typlen comes as text, -1 for a variable length and -2 for a null-terminated string. The
        // composite and enum queries repeat the owner on every row and give no row, so no owner
        // either, for a type with no attributes or no values. collname and nspname are null when
        // an attribute keeps its type's collation.
        Map<String, String> queries = new HashMap<>();

        // Types of the schema of the given name with their kind (typtype b, c or e) and comment.
        queries.put("PG_TYPE_LIST", """
                SELECT t.typname AS name, t.oid, t.typtype,
                       pg_catalog.obj_description(t.oid, 'pg_type') AS obj_description
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                  LEFT JOIN pg_catalog.pg_class c ON c.oid = t.typrelid
                 WHERE n.nspname = ?
                   AND t.typtype IN ('b', 'c', 'e')
                   AND (t.typrelid = 0 OR c.relkind = 'c')
                   AND NOT EXISTS (SELECT 1 FROM pg_catalog.pg_type el WHERE el.oid = t.typelem AND el.typarray = t.oid)
                 ORDER BY t.typname
                """);

        // Comment of one type by oid.
        queries.put("PG_TYPE_DEFINITION", """
                SELECT pg_catalog.obj_description(t.oid, 'pg_type') AS obj_description
                  FROM pg_catalog.pg_type t
                 WHERE t.oid = ?
                """);

        // Properties of one base type by oid: its functions ("-" for none), storage, category,
        // default and element type (oid, 0 for none).
        queries.put("PG_TYPE_DEFINITION_BASE", """
                SELECT t.typinput::text AS typinput, t.typoutput::text AS typoutput, t.typreceive::text AS typreceive,
                       t.typsend::text AS typsend, t.typmodin::text AS typmodin, t.typmodout::text AS typmodout,
                       t.typanalyze::text AS typanalyze,
                       pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       t.typlen::text AS typlen, t.typalign, t.typbyval, t.typstorage, t.typcategory, t.typispreferred,
                       t.typdefault, t.typelem, t.typdelim
                  FROM pg_catalog.pg_type t
                 WHERE t.oid = ?
                """);

        // Attributes of one composite type by oid, in order, with the schema and name of a
        // collation other than the default of their type.
        queries.put("PG_TYPE_DEFINITION_COMPOSITE", """
                SELECT pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       a.attname AS name,
                       pg_catalog.format_type(a.atttypid, a.atttypmod) AS format_type,
                       cn.nspname,
                       co.collname
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_attribute a ON a.attrelid = t.typrelid AND a.attnum > 0 AND NOT a.attisdropped
                  JOIN pg_catalog.pg_type at ON at.oid = a.atttypid
                  LEFT JOIN pg_catalog.pg_collation co ON co.oid = a.attcollation AND a.attcollation <> at.typcollation
                  LEFT JOIN pg_catalog.pg_namespace cn ON cn.oid = co.collnamespace
                 WHERE t.oid = ?
                 ORDER BY a.attnum
                """);

        // Values of one enum type by oid, in order.
        queries.put("PG_TYPE_DEFINITION_ENUM", """
                SELECT pg_catalog.pg_get_userbyid(t.typowner) AS owner,
                       e.enumlabel AS name
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_enum e ON e.enumtypid = t.oid
                 WHERE t.oid = ?
                 ORDER BY e.enumsortorder
                """);

        // Enum types of the schema of the given name with their values, one row per value; also a
        // MessageFormat pattern, so it holds no quotes and no braces.
        queries.put("PG_ENUM_LIST", """
                SELECT t.typname AS name, e.enumlabel AS value
                  FROM pg_catalog.pg_type t
                  JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace
                  JOIN pg_catalog.pg_enum e ON e.enumtypid = t.oid
                 WHERE n.nspname = ?
                 ORDER BY t.typname, e.enumsortorder
                """);
        return queries;
    }
}
