/*
 * Holds either a finished collection of JSON keys or, when keys are not yet available, the
 * collection that still has to be loaded; isReady records which constructor built it.
 */
package com.raldaro.toad.json;

import com.raldaro.toad.model.IDboCollection;

import java.util.Collection;

public class JsonSchemaProviderResult {

    private Collection<JsonKey> keys;
    private final boolean isReady;
    private IDboCollection<?> notLoadedCollection;

    public JsonSchemaProviderResult(Collection<JsonKey> keys) {
        this.keys = keys;
        this.isReady = true;
    }

    /**
     * keys stays null here, so getKeys returns null for a result that is not ready.
     */
    public JsonSchemaProviderResult(IDboCollection<?> notLoadedCollection) {
        this.notLoadedCollection = notLoadedCollection;
        this.isReady = false;
    }

    public Collection<JsonKey> getKeys() {
        return keys;
    }

    public boolean isReady() {
        return isReady;
    }

    public IDboCollection<?> getNotLoadedCollection() {
        return notLoadedCollection;
    }
}
