/*
 * Builds the TARGET_SYSTEM_PROFILE reactive event that describes a database. The fluent setters
 * store a name and a version. getOptionalValues puts them into a fresh map under the
 * TargetSystemProfileEvent keys and fixes the system type to Database.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.HashMap;
import java.util.Map;

public class TargetSystemProfileEventBuilder extends ReactiveEventBuilder {

    private String databaseName;
    private String version;

    public TargetSystemProfileEventBuilder() {
        super("");
    }

    public TargetSystemProfileEventBuilder setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
        return this;
    }

    public TargetSystemProfileEventBuilder setVersion(String version) {
        this.version = version;
        return this;
    }
    @Override protected EReactiveEventType getEventType() {
        return EReactiveEventType.TARGET_SYSTEM_PROFILE;
    }

    @Override protected Map<String, String> getOptionalValues() {
        Map<String, String> map = new HashMap<>();
        // This value is fixed, so only the name and version vary; either is stored as null if its
        // setter was never called.
        map.put("TargetSystemProfileEvent.SystemTypeName", "Database");
        map.put("TargetSystemProfileEvent.SystemName", databaseName);
        map.put("TargetSystemProfileEvent.SystemVersion", version);
        return map;
    }
}
