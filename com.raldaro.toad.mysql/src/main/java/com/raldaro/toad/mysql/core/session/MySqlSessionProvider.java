/*
 * Loads the current MySQL session list into a caller-owned map through one shared provider
 * instance. getSessions first checks whether performance_schema exposes both session_connect_attrs
 * and threads. If so, it runs the detailed SESSIONS query; if those tables are absent or that
 * query returns no rows, it runs the simpler SESSIONS_SIMPLE process-list query instead. Both
 * readers reuse the session object already stored under each id and collect results into a fresh
 * map. That map then replaces the caller's contents, so sessions the server no longer reports
 * disappear while surviving ones keep their identity.
 */
package com.raldaro.toad.mysql.core.session;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.session.AbstractSession;
import com.raldaro.toad.core.session.ISessionAttributeDefinition;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.util.string.Str;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;

public class MySqlSessionProvider implements ISessionProvider {
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static MySqlSessionProvider instance;

    /**
     * Column holding the session id in both queries, used as the map key.
     */
    private static final String ID = "ID";
    private static final String SESSION_CONNECT_ATTRS = "session_connect_attrs";
    private static final String THREADS               = "threads";
    private static final String PERFORMANCE_SCHEMA    = "performance_schema";
    private static final String SESSIONS_SIMPLE       = "SESSIONS_SIMPLE";
    private static final String SESSIONS              = "SESSIONS";

    public static ISessionProvider getInstance() {
        if (instance == null)
            instance = new MySqlSessionProvider();
        return instance;
    }

    @Override
    public ISessionAttributeDefinition[] getSessionAttributeDefinitions() {
        return MySqlSessionAttributeDefinition.values();
    }

    @Override
    public void getSessions(IConnector connector, Map<Integer, AbstractSession> sessions) {
        // Results go into a separate map so the caller's map can still serve as the lookup for
        // existing session objects while rows are read.
        HashMap<Integer, AbstractSession> newSessions = new HashMap<>();

        boolean isOldVersion = false;
        IDboContainer performanceSchema = connector.getContainer(PERFORMANCE_SCHEMA);
        // Any one of the schema container, the session_connect_attrs table or the threads table
        // being absent sends the refresh to the process-list query.
        if (performanceSchema == null || performanceSchema.get(SESSION_CONNECT_ATTRS, ModelType.TABLE) == null || performanceSchema.get(THREADS, ModelType.TABLE) == null) {
            isOldVersion = true;
        }
        // Fall back to the plain process list when performance_schema is unusable or yields no sessions
        if (isOldVersion || !readSessions(connector, sessions, newSessions)) {
            readProcessList(connector, sessions, newSessions);
        }
        // This replacement happens only after reading finishes. An exception thrown by either
        // reader therefore leaves the caller's map as it was, while a normal run drops ids that
        // were not returned.
        sessions.clear();
        sessions.putAll(newSessions);
    }

    @SneakyThrows
    private void readProcessList(IConnector connector, Map<Integer, AbstractSession> sessions, HashMap<Integer, AbstractSession> newSessions) {
        Executable query = new Executable(MySqlQueryLibrary.query(SESSIONS_SIMPLE));
        query.setLogLevel(IExecutable.LogLevel.INTERNAL);
        // The dataset is closed by try-with-resources and fetched at background-loading priority.
        try (IDataset dataset = connector.getExecutorPool().fetch(query, ExecutorOperationPriority.BACKGROUD_LOADING)) {
            if (dataset != null) {
                while (dataset.next()) {
                    Integer id = dataset.getInt(ID);
                    // The cast assumes the caller's map holds only MySqlSession objects or
                    // subclasses; any other type stored under a returned id throws
                    // ClassCastException.
                    MySqlSession session = (MySqlSession) sessions.get(id);
                    if (session == null) {
                        session = new MySqlSession(connector, id);
                    }
                    // The session is registered before its attributes are set; an exception
                    // partway through a row only affects newSessions, which is discarded.
                    newSessions.put(id, session);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.USER);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.HOST);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.DB);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.COMMAND);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.TIME);
                    // STATE is cast to String and passed through Str.firstLetterToUpperCase
                    // instead of being stored as fetched; a non-String value would throw
                    // ClassCastException.
                    session.setAttribute(MySqlSessionAttributeDefinition.STATE, Str.firstLetterToUpperCase((String) dataset.get(MySqlSessionAttributeDefinition.STATE.name())));
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.INFO);

                }
            }
        }

    }

    @SneakyThrows
    private boolean readSessions(IConnector connector, Map<Integer, AbstractSession> sessions, HashMap<Integer, AbstractSession> newSessions) {
        Executable query = new Executable(MySqlQueryLibrary.query(SESSIONS));
        query.setLogLevel(IExecutable.LogLevel.INTERNAL);
        try (IDataset dataset = connector.getExecutorPool().fetch(query, ExecutorOperationPriority.BACKGROUD_LOADING)) {
            // A null dataset and an empty result are both treated as failure, so a server whose
            // performance_schema query returns nothing still gets a session list.
            if (dataset != null && dataset.getRowCount() != 0) {
                while (dataset.next()) {
                    Integer id = dataset.getInt(ID);
                    MySqlSession session = (MySqlSession) sessions.get(id);
                    if (session == null) {
                        session = new MySqlSession(connector, id);
                    }
                    newSessions.put(id, session);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.USER);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.HOST);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.DB);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.COMMAND);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.TIME);
                    session.setAttribute(MySqlSessionAttributeDefinition.STATE, Str.firstLetterToUpperCase((String) dataset.get(MySqlSessionAttributeDefinition.STATE.name())));
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.INFO);
                    // These attributes come only from this query; TYPE is what
                    // MySqlSession.isBackground checks.
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.TYPE);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.THREAD_ID);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.PARENT_THREAD_ID);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.INSTRUMENTED);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.PROGRAM);
                    setAttribute(dataset, session, MySqlSessionAttributeDefinition.NAME);
                }
                return true;
            }
        }
        return false;
    }

    private void setAttribute(IDataset dataset, MySqlSession session, MySqlSessionAttributeDefinition definition) {
        // The column is looked up by the constant's name, e.g. PARENT_THREAD_ID, not by its label
        // "Parent Thread ID".
        session.setAttribute(definition, dataset.get(definition.name()));
    }
}
