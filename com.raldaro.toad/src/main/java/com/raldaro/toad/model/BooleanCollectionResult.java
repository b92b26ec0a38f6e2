/*
 * Carries a boolean answer as a collection result; the public constructor always marks it loaded
 * and gives it no collection to resolve again.
 */
package com.raldaro.toad.model;

public class BooleanCollectionResult extends ResolveCollectionAgainCaller {

    private final boolean result;

    public BooleanCollectionResult(boolean result) {
        this(result, true, null);
    }

    private BooleanCollectionResult(boolean result, boolean isLoaded, IDboCollection collection) {
        super(isLoaded, collection);
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
