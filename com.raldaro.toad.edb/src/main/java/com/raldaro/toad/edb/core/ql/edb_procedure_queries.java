package com.raldaro.toad.edb.core.ql;

import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.DEFINITION_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ORDER;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_FROM;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the procedures of an EDB schema, one row per argument.
 */
public class edb_procedure_queries {

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Procedures of a schema: protype 1 up to version 10, kind p from version 11 on (the row
        // is read as JSON, so a column the version lacks is no error); bound: the schema name.
        queries.put("EDB_PROCEDURE_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + """
                 WHERE n.nspname = ?
                   AND (pg_catalog.to_jsonb(p) ->> 'prokind' = 'p' OR pg_catalog.to_jsonb(p) ->> 'protype' = '1')
                """ + ORDER);

        // One procedure by oid, with its body, properties and arguments.
        queries.put("EDB_PROCEDURE_DEFINITION", ROUTINE_COLUMNS + DEFINITION_COLUMNS + ROUTINE_FROM + """
                 WHERE p.oid = ?
                """ + ORDER);
        return queries;
    }
}
