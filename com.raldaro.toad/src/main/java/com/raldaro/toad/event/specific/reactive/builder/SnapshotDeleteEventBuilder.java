/*
 * Builds the "Snapshot.Delete" event, whose only optional value is the id returned by the
 * inherited createSnapshotId, called when build runs.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotDeleteEventBuilder extends AbstractSnapshotEventBuilder
{
    public SnapshotDeleteEventBuilder()
    {
        super("Snapshot.Delete");
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Snapshot.Delete.Id", createSnapshotId());
        return optionalValues;
    }
}
