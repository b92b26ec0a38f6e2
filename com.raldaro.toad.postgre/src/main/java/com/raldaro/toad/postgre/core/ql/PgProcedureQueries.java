package com.raldaro.toad.postgre.core.ql;

import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.DEFINITION_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ORDER;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_FROM;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the procedures of a schema (version 11 on), one row per argument.
 */
public class PgProcedureQueries {

    /**
     * A new map is built on every call, so changes one caller makes to it never reach another.
     */
    public Map<String, String> getQueries() {
        // The list query goes through String.format, so a percent sign added to it or to the
        // shared fragments must be written %%. The rename pattern goes through MessageFormat,
        // where a single quote must be doubled.
        Map<String, String> queries = new HashMap<>();

        // Procedures of one schema with their arguments; a String.format pattern whose %s is the
        // schema name with its quotes doubled.
        queries.put("PG_PROCEDURE_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + """
                 WHERE n.nspname = '%s'
                   AND p.prokind = 'p'
                """ + ORDER);

        // One procedure by oid, with its body, properties and arguments.
        queries.put("PG_PROCEDURE_DEFINITION", ROUTINE_COLUMNS + DEFINITION_COLUMNS + ROUTINE_FROM + """
                 WHERE p.oid = ?
                """ + ORDER);

        // MessageFormat pattern: {0} the procedure, {1} its new name.
        queries.put("PG_PROCEDURE_RENAME", "ALTER PROCEDURE {0} RENAME TO {1}");
        return queries;
    }
}
