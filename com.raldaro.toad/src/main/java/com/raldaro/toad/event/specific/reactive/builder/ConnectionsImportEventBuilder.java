/*
 * Reports one imported connection, with a chained connectionId setter and a flag set through
 * fromOtherToadApp. Both are emitted as "Connection.Import.*" keys even though the event text is
 * "Connections.Import". The flag defaults to false and is rendered "true" or "false"; an unset id
 * stays null in the map.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionsImportEventBuilder extends ReactiveEventBuilder {

    private String connectionId;
    private boolean isFromOtherToadApp;

    public ConnectionsImportEventBuilder() {
        super("Connections.Import");
    }

    public ConnectionsImportEventBuilder connectionId(String connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    public ConnectionsImportEventBuilder fromOtherToadApp(boolean isFromOtherToadApp) {
        this.isFromOtherToadApp = isFromOtherToadApp;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Connection.Import.Connection.Id", connectionId);
        optionalValues.put("Connection.Import.IsFromOtherToadApp", String.valueOf(isFromOtherToadApp));
        return optionalValues;
    }
}
