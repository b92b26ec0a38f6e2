/*
 * Strategy for one database system: it tells whether a statement changes or deletes a container
 * and extracts the affected container names. The factory binds a connector to it through
 * setConnector.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Collections;
import java.util.List;

public interface IContainerChangeStatementDecider {

    /**
     * Recognizes no statement, reports UNDEFINED and yields a single empty name; setConnector is
     * ignored. This one instance is shared as the factory's fallback.
     */
    IContainerChangeStatementDecider DEFAULT = new IContainerChangeStatementDecider() {
        @Override
        public boolean isChangeContainerStatement(String statement) {
            return false;
        }

        @Override
        public boolean isDeleteContainerStatement(String statement) {
            return false;
        }

        @Override
        public Enum<DatabaseSystem> getDatabaseSystem() {
            return DatabaseSystem.UNDEFINED;
        }

        @Override
        public List<String> getChangedContainersNames(String statement) throws Exception {
            return Collections.singletonList("");
        }

        @Override
        public void setConnector(IConnector connector) {

        }
    };

    boolean isChangeContainerStatement(String statement);

    boolean isDeleteContainerStatement(String statement);

    Enum<DatabaseSystem> getDatabaseSystem();

    /**
     * May throw any exception.
     */
    List<String> getChangedContainersNames(String statement) throws Exception;


    void setConnector(IConnector connector);
}
