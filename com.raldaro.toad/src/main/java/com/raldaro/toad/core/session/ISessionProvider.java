/*
 * Supplies attribute definitions and fills a caller-owned map of sessions, keyed by integer ID,
 * for a connector.
 */
package com.raldaro.toad.core.session;

import com.raldaro.toad.core.IConnector;

import java.util.Map;

public interface ISessionProvider {

    /**
     * No-op provider that leaves the map untouched and reports no attribute definitions.
     */
    public static final ISessionProvider NULL = new ISessionProvider() {
        @Override
        public void getSessions(IConnector cn, Map<Integer, AbstractSession> sessions) {

        }

        @Override
        public ISessionAttributeDefinition[] getSessionAttributeDefinitions() {
            return new ISessionAttributeDefinition[0];
        }
    };

    ISessionAttributeDefinition[] getSessionAttributeDefinitions();

    void getSessions(IConnector cn, Map<Integer, AbstractSession> sessions);

}
