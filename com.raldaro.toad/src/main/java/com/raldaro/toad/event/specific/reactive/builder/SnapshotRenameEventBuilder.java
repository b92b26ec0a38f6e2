/*
 * Builds the "Snapshot.Rename" event, whose only optional value is the id returned by the
 * inherited createSnapshotId, called when build runs.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotRenameEventBuilder extends AbstractSnapshotEventBuilder
{
    public SnapshotRenameEventBuilder()
    {
        super("Snapshot.Rename");
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Snapshot.Rename.Id", createSnapshotId());
        return optionalValues;
    }
}
