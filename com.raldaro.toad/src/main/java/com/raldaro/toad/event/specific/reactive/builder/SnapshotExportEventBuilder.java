/*
 * Builds the "Snapshot.Export" event, whose only optional value is the id returned by the
 * inherited createSnapshotId, called when build runs.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotExportEventBuilder extends AbstractSnapshotEventBuilder
{
    public SnapshotExportEventBuilder()
    {
        super("Snapshot.Export");
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Snapshot.Export.Id", createSnapshotId());
        return optionalValues;
    }
}
