/*
 * Loads the server's session list and keeps a caller-supplied map of PgSession objects in step
 * with it. Each refresh reads every result row into a new map, reusing the existing session object
 * for a PID that is already present so it keeps its identity. It then replaces the contents of the
 * caller's map, so sessions whose PID no longer appears are dropped. The query id depends on the
 * server version, and only the attributes that version supplies are copied.
 */
package com.raldaro.toad.postgre.core.session;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.AbstractSession;
import com.raldaro.toad.core.session.ISessionAttributeDefinition;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.postgre.core.ql.PgQueryIds;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.SneakyThrows;

public class PgSessionProvider implements ISessionProvider {

    /**
     * Result column that holds each session's PID, which is used as the map key.
     */
    private static final String PID = "pid";
    private static final Version V_10 = new Version(10, 0, 0);
    private static final Version V_96 = new Version(9, 6, 0);

    public static PgSessionProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    private PgSessionProvider() {

    }

    private String getQueryId(final IConnector con) {
        // Versions 10 and later use SESSIONS_10 and 9.6.x uses SESSIONS_96. Anything older, for
        // example 9.5, uses SESSIONS_95.
        if (con.getVersion().compareTo(V_10) >= 0){
            return PgQueryIds.SESSIONS_10;
        }else if(con.getVersion().compareTo(V_96) >= 0) {
            return PgQueryIds.SESSIONS_96;
        }else{
            return PgQueryIds.SESSIONS_95;
        }
    }

    @Override
    public ISessionAttributeDefinition[] getSessionAttributeDefinitions() {
        return PgSessionAttributeDefinition.values();
    }

    @Override
    public void getSessions(IConnector connector, Map<Integer, AbstractSession> sessions) {
        final HashMap<Integer, AbstractSession> updatedSessions = new HashMap<>();
        readProcessList(connector, sessions, updatedSessions);
        // The caller's map is cleared only after reading succeeds, so an exception during the
        // fetch leaves it unchanged.
        sessions.clear();
        sessions.putAll(updatedSessions);
    }

    /**
     * SneakyThrows lets checked exceptions from the fetch or the dataset propagate without being
     * declared.
     */
    @SneakyThrows
    private void readProcessList(IConnector conn, Map<Integer, AbstractSession> sessions, HashMap<Integer, AbstractSession> updatedSessions) {
        Executable exec = new Executable(PgQueryLibrary.query(getQueryId(conn)));
        // The session query is logged at the INTERNAL level.
        exec.setLogLevel(IExecutable.LogLevel.INTERNAL);

        try (IDataset dataset = conn.getExecutorPool().fetch(exec, ExecutorOperationPriority.BACKGROUD_LOADING)) {
            while (dataset.next()) {
                final Integer id = dataset.getInt(PID);
                // The map must hold only PgSession values, or this cast throws ClassCastException.
                final PgSession s = Optional.ofNullable((PgSession) sessions.get(id)).orElseGet(() -> new PgSession(conn, id));
                updatedSessions.put(id, s);

                Arrays.stream(PgSessionAttributeDefinition.values())
                        .filter(definition -> definition.inVersion(conn.getVersion()))
                        .forEach(definition -> s.setAttribute(definition, dataset.get(definition.name().toLowerCase())));
            }
        }
    }

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialization guarantees this happens exactly once, even across threads.
     */
    private static class  LazyHolder {
        private static final PgSessionProvider INSTANCE = new PgSessionProvider();
    }
}
