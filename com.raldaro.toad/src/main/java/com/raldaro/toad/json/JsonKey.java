/*
 * Immutable pair of a JSON key name and its value type, where the type comes from a fixed enum
 * that also covers UNKNOWN and NULL values.
 */
package com.raldaro.toad.json;

public class JsonKey {

    public static enum JsonKeyType {

        ARRAY,
        BOOLEAN,
        DOUBLE,
        INTEGER,
        LONG,
        OBJECT,
        STRING,
        UNKNOWN,
        NULL;
    }

    private final String name;
    private final JsonKeyType type;

    public JsonKey(String name, JsonKeyType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public JsonKeyType getType() {
        return type;
    }
}
