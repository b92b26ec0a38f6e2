package com.raldaro.toad.postgre.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries of the server's sessions, with a column per session attribute the version has.
 */
public class PgSessionQueries {

    /**
     * xid has no cast to bigint, hence the trip through text. The block ends with no newline, so a
     * version's extra columns follow on the same line.
     */
    private static final String COLUMNS = """
            SELECT a.pid, a.usename, a.usesysid, a.client_addr::text AS client_addr, a.client_hostname, a.client_port,
                   a.datname, a.datid, a.query, a.query_start, a.backend_start, a.xact_start, a.state, a.state_change,
                   a.application_name, a.backend_xid::text::bigint AS backend_xid, a.backend_xmin::text AS backend_xmin""";

    /**
     * The leading empty line ends the column list before FROM.
     */
    private static final String FROM = """

              FROM pg_catalog.pg_stat_activity a
             ORDER BY a.pid
            """;

    public Map<String, String> getQueries() {
        Map<String, String> queries = new HashMap<>();

        // Sessions up to version 9.5.
        queries.put("SESSIONS_95", COLUMNS + FROM);
        // Sessions of version 9.6 with their wait events.
        queries.put("SESSIONS_96", COLUMNS + ", a.wait_event, a.wait_event_type" + FROM);
        // Sessions from version 10 on, with the backend type.
        queries.put("SESSIONS_10", COLUMNS + ", a.wait_event, a.wait_event_type, a.backend_type" + FROM);
        return queries;
    }
}
