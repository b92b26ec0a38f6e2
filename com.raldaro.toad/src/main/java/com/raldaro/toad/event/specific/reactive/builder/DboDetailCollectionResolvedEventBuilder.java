/*
 * Carries the same three values as the collection builder, but getEventText is overridden to
 * "Dbo.Detail.Collection.Resolved"; the map keys keep the "Dbo.Collection" prefix.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public class DboDetailCollectionResolvedEventBuilder extends DboCollectionResolvedEventBuilder {

    public DboDetailCollectionResolvedEventBuilder(long executionTimeInMillis, int objectsCount, String collectionTypeName) {
        super(executionTimeInMillis, objectsCount, collectionTypeName);
    }

    @Override
    protected String getEventText() {
        return "Dbo.Detail.Collection.Resolved";
    }
}
