/*
 * Builds the "ResultSet.Edit" event, reporting which kind of edit command ran and the connection
 * id. That id is required at construction and never changes.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResultSetEditEventBuilder extends ReactiveEventBuilder
{
    private ECommandExecutionType type;
    private final String connectionId;

    public ResultSetEditEventBuilder(String connectionId)
    {
        super("ResultSet.Edit");
        this.connectionId = connectionId;
    }

    public ResultSetEditEventBuilder type(ECommandExecutionType type)
    {
        this.type = type;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        // type must be set before build, since a null type throws NullPointerException here. The
        // sent value is the constant name, for example "DELETE_MULTI".
        optionalValues.put("ResultSet.Edit.Type", type.toString());
        optionalValues.put("ResultSet.Edit.Connection.Id", connectionId);
        return optionalValues;
    }

    public enum ECommandExecutionType
    {
        UPDATE,
        INSERT,
        DELETE,
        DELETE_MULTI
    }
}
