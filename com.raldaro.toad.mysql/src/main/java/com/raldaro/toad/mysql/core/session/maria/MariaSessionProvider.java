/*
 * Runs the MariaDB SESSIONS query at background-loading priority and rebuilds the caller's session
 * map, keyed by connection ID, from the rows. A session already in the map under the same ID is
 * reused, and each row copies every MariaDB attribute onto its session. IDs missing from the new
 * result drop out, because the map is refilled only from this fetch.
 */
package com.raldaro.toad.mysql.core.session.maria;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.session.AbstractSession;
import com.raldaro.toad.core.session.ISessionAttributeDefinition;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.mysql.core.ql.maria.MariaQueryLibrary;
import lombok.SneakyThrows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class MariaSessionProvider implements ISessionProvider {
    private static MariaSessionProvider instance;

    /**
     * Created on the first call and shared by later calls.
     */
    public static ISessionProvider getInstance() {
        if (instance == null)
            instance = new MariaSessionProvider();
        return instance;
    }

    @Override
    public ISessionAttributeDefinition[] getSessionAttributeDefinitions() {
        // The array order is the ordinal order that MariaSession.getAttribute(int) indexes.
        return MariaSessionAttributeDefinition.values();
    }

    @Override
    @SneakyThrows
    public void getSessions(IConnector connector, Map<Integer, AbstractSession> sessions) {
        HashMap<Integer, AbstractSession> newSessions = new HashMap<>();

        Executable query = new Executable(MariaQueryLibrary.query("SESSIONS"));
        query.setLogLevel(IExecutable.LogLevel.INTERNAL);
        // The dataset is closed when the block ends; a null dataset leaves newSessions empty, so
        // the caller's map ends up empty.
        try (IDataset dataset = connector.getExecutorPool().fetch(query, ExecutorOperationPriority.BACKGROUD_LOADING)) {
            if (dataset != null) {
                while (dataset.next()) {
                    Integer id = dataset.getInt(MariaSessionAttributeDefinition.ID.name());
                    // orElse builds a new MariaSession even when a cached one exists; the cast
                    // fails if the map holds a non-Maria session.
                    MariaSession session = Optional.ofNullable((MariaSession) sessions.get(id)).orElse(new MariaSession(connector, id));
                    newSessions.put(id, session);
                    // Copies every defined attribute, so a column missing from the result is set
                    // to whatever dataset.get returns for it.
                    Arrays.stream(MariaSessionAttributeDefinition.values()).forEach(definition -> session.setAttribute(definition, dataset.get(definition.name())));
                }
            }
        }
        // Clearing only after the loop means a fetch that throws leaves the old map untouched.
        sessions.clear();
        sessions.putAll(newSessions);
    }
}
