/*
 * Builds the "Snapshot.Generate" event, sending the inherited snapshot id and the destination
 * stored by the fluent setter.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotGenerateEventBuilder extends AbstractSnapshotEventBuilder
{
    private String destination;

    public SnapshotGenerateEventBuilder()
    {
        super("Snapshot.Generate");
    }

    public SnapshotGenerateEventBuilder destination(String destination)
    {
        this.destination = destination;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Snapshot.Generate.Id", createSnapshotId());
        // The destination is stored as given, so null is sent when the setter was never called.
        optionalValues.put("Snapshot.Generate.Destination", destination);
        return optionalValues;
    }
}
