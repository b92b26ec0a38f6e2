/*
 * Builds the "FileSync.Remove" reactive event, whose only optional value is the inherited
 * fileSyncId stored under "FileSync.Remove.Id".
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileSyncRemoveEventBuilder extends AbstractFileSyncEventBuilder
{
    public FileSyncRemoveEventBuilder()
    {
        super("FileSync.Remove");
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("FileSync.Remove.Id", fileSyncId);
        return optionalValues;
    }
}
