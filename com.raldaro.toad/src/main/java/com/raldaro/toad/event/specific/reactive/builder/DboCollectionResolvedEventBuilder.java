/*
 * Reports a resolved object collection. The execution time in milliseconds, the number of objects
 * and the collection type name are passed to the constructor and held in final fields.
 * getOptionalValues emits them in that order as "Dbo.Collection.*" keys, and the detail subclass
 * reuses this map unchanged.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class DboCollectionResolvedEventBuilder extends ReactiveEventBuilder {

    private final long executionTimeInMillis;
    private final int objectsCount;
    private final String collectionTypeName;

    public DboCollectionResolvedEventBuilder(long executionTimeInMillis, int objectsCount, String collectionTypeName) {
        super("Dbo.Collection.Resolved");
        this.executionTimeInMillis = executionTimeInMillis;
        this.objectsCount = objectsCount;
        this.collectionTypeName = collectionTypeName;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Dbo.Collection.Execution.Time", String.valueOf(executionTimeInMillis));
        optionalValues.put("Dbo.Collection.Objects.Count", String.valueOf(objectsCount));
        optionalValues.put("Dbo.Collection.Objects.Type", collectionTypeName);
        return optionalValues;
    }
}
