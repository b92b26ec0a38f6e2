/*
 * Describes the function a PostgreSQL trigger calls: its name, an optional schema and an argument
 * list. Instances come only from the static factories because the constructor is private. Both
 * overloads lead into the three-argument build, and from copies the three values off a trigger
 * model.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerAction;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.List;

public class PostgreTriggerAction extends TriggerAction {
    private String functionName;
    private String functionSchemaName;
    private List<String> functionParameters;

    /**
     * Rejects a null function name with ConversionException before creating anything. Schema and
     * parameters may be null and are stored as given; the list is not copied.
     */
    public static PostgreTriggerAction build(final String functionSchemaName, final String functionName, final List<String> functionParameters)
            throws ConversionException {
        if (functionName == null) {
            throw new ConversionException("Trigger has no function set");
        }
        final PostgreTriggerAction postgreTriggerAction = new PostgreTriggerAction();
        postgreTriggerAction.setFunctionName(functionName);
        postgreTriggerAction.setFunctionSchemaName(functionSchemaName);
        postgreTriggerAction.setFunctionParameters(functionParameters);
        return postgreTriggerAction;
    }

    /**
     * For an unqualified function: build("f", params) gives schema null and name f.
     */
    public static PostgreTriggerAction build(final String functionName, final List<String> functionParameters)
            throws ConversionException {
        return build(null, functionName, functionParameters);
    }

    /**
     * Any ConversionException from build propagates, so a trigger whose function name is null
     * yields no action.
     */
    public static PostgreTriggerAction from(final IPostgreTrigger trigger) throws ConversionException {
        return PostgreTriggerAction.build(trigger.getFunctionSchemaName(), trigger.getFunctionName(), trigger.getFunctionParameters());
    }

    private PostgreTriggerAction() {

    }

    public String getFunctionName() {
        return functionName;
    }

    public List<String> getFunctionParameters() {
        return functionParameters;
    }

    public void setFunctionName(final String functionName) {
        this.functionName = functionName;
    }

    public void setFunctionParameters(final List<String> functionParameters) {
        this.functionParameters = functionParameters;
    }

    public String getFunctionSchemaName() {
        return functionSchemaName;
    }

    public void setFunctionSchemaName(final String functionSchemaName) {
        this.functionSchemaName = functionSchemaName;
    }
}
