/*
 * Builds the "Snapshot.Import" event, whose only optional value is the id returned by the
 * inherited createSnapshotId, called when build runs.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotImportEventBuilder extends AbstractSnapshotEventBuilder
{
    public SnapshotImportEventBuilder()
    {
        super("Snapshot.Import");
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Snapshot.Import.Id", createSnapshotId());
        return optionalValues;
    }
}
