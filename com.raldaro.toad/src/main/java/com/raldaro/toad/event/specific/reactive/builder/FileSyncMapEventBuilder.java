/*
 * Builds the "FileSync.Map" reactive event, adding a map id, a hashed database id and the
 * connection id to what the file-sync base builder supplies. The fluent setters only store values,
 * and getOptionalValues reads them when build runs, so set them before building.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.util.DigestUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileSyncMapEventBuilder extends AbstractFileSyncEventBuilder
{
    private String dbName;
    private String connectionId;

    public FileSyncMapEventBuilder()
    {
        super("FileSync.Map");
    }

    public FileSyncMapEventBuilder dbName(String dbName)
    {
        this.dbName = dbName;
        return this;
    }

    public FileSyncMapEventBuilder connectionId(String connectionId)
    {
        this.connectionId = connectionId;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("FileSync.Map.Id", fileSyncId);
        // The database id is the SHA-1 hash of connectionId followed directly by dbName, with no
        // separator, and a value that was never set joins the text as "null".
        optionalValues.put("FileSync.Map.Database.Id", DigestUtils.hashSHA1(connectionId + dbName));
        optionalValues.put("FileSync.Map.Connection.Id", connectionId);
        return optionalValues;
    }
}
