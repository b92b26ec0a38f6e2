package com.raldaro.toad.redshift.core.ql;

import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ORDER;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_COLUMNS;
import static com.raldaro.toad.postgre.core.ql.PgFunctionQueries.ROUTINE_FROM;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the stored procedures of a Redshift schema, one row per argument.
 */
public class RedshiftProcedureQueries {

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Procedures of a schema with their arguments; bound: the schema name.
        queries.put("REDSHIFT_PROCEDURE_LIST", ROUTINE_COLUMNS + ROUTINE_FROM + """
                 WHERE n.nspname = ?
                   AND p.prokind = 'p'
                """ + ORDER);
        return queries;
    }
}
