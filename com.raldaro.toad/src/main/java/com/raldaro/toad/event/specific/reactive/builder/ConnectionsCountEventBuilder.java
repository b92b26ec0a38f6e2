/*
 * Reports a connection count fixed at construction under the event text "Connections.Count". The
 * map key is the singular "Connection.Count", and a count of 0 is emitted as "0".
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionsCountEventBuilder extends ReactiveEventBuilder {

    private final int connectionCount;

    public ConnectionsCountEventBuilder(int connectionCount) {
        super("Connections.Count");
        this.connectionCount = connectionCount;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Connection.Count", String.valueOf(connectionCount));
        return optionalValues;
    }
}
