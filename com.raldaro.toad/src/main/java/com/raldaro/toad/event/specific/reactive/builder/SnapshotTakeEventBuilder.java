/*
 * Builds the "Snapshot.Take" event, sending the inherited snapshot id, the connection id and a
 * database id. The database id is hashed, so the database name itself is not sent.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.util.DigestUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotTakeEventBuilder extends AbstractSnapshotEventBuilder
{
    private String databaseName;
    private String connectionId;

    public SnapshotTakeEventBuilder()
    {
        super("Snapshot.Take");
    }

    public SnapshotTakeEventBuilder databaseName(String databaseName)
    {
        this.databaseName = databaseName;
        return this;
    }

    public SnapshotTakeEventBuilder connectionId(String connectionId)
    {
        this.connectionId = connectionId;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Snapshot.Take.Id", createSnapshotId());
        optionalValues.put("Snapshot.Take.Connection.Id", connectionId);
        // The database id is the SHA-1 hash of connectionId followed directly by databaseName,
        // with no separator. An unset value joins the text as "null".
        optionalValues.put("Snapshot.Take.Database.Id", DigestUtils.hashSHA1(connectionId + databaseName));
        return optionalValues;
    }
}
