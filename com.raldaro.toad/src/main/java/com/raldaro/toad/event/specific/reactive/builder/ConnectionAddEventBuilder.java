/*
 * Records the id of a newly added connection under the event text "Connection.Add"; connectionId
 * is set by a chained setter and emitted as the single key "Connection.Add.Id", or as null if
 * never set.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionAddEventBuilder extends ReactiveEventBuilder {

    private String connectionId;

    public ConnectionAddEventBuilder() {
        super("Connection.Add");
    }

    public ConnectionAddEventBuilder connectionId(String connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Connection.Add.Id", connectionId);
        return optionalValues;
    }
}
