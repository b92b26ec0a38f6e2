/*
 * Reports a closed connection with its id and duration through two chained setters.
 * getOptionalValues emits the id as given and the duration as decimal text, so an unset duration
 * reads "0".
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionDisconnectEventBuilder extends ReactiveEventBuilder {

    private long duration;
    private String connectionId;

    public ConnectionDisconnectEventBuilder() {
        super("Connection.Disconnect");
    }

    public ConnectionDisconnectEventBuilder connectionId(String connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    /**
     * The duration is stored and rendered unchanged, in whatever unit the caller passes.
     */
    public ConnectionDisconnectEventBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Connection.Disconnect.Id", connectionId);
        optionalValues.put("Connection.Disconnect.Duration", String.valueOf(duration));
        return optionalValues;
    }
}
