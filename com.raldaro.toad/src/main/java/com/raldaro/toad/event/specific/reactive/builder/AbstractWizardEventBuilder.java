/*
 * Base for wizard events: the constructor cuts an action id down to a name, getEventText appends
 * that name to Wizard., the component id is the fixed WizardActionId, and subclasses may read a
 * connection UUID.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.util.string.Str;

import java.util.UUID;

public abstract class AbstractWizardEventBuilder extends ReactiveEventBuilder {

    private static final String UNKNOWN_ID = "UNKNOWN";

    private static final String WIZARD_ACTION_ID = "WizardActionId";

    static final String CONNECTION_ID = ".Connection.Id";

    private final String actionId;

    protected UUID connectionUUID;

    public AbstractWizardEventBuilder(String actionId) {
        super("Wizard.");
        this.actionId = convertToName(parseActionId(actionId));
    }

    protected String getActionId() {
        return actionId;
    }

    /**
     * Keeps only the text after the last dot: "a.b.new_connection" gives "new_connection", a
     * string with no dot is kept whole, and null gives UNKNOWN.
     */
    private static String parseActionId(String actionId) {
        String actionName;
        if(actionId != null) {
            final int lastDotIndex = actionId.lastIndexOf('.');
            if(lastDotIndex == -1) {
                actionName = actionId;
            }
            else{
                actionName = actionId.substring(lastDotIndex + 1);
            }
        }
        else{
            actionName = UNKNOWN_ID;
        }
        return actionName;
    }



    /**
     * Each underscore-separated word goes through Str.capitalizeFirst and the results are joined
     * with no separator, so underscores vanish; split drops trailing empty pieces, so "new_"
     * yields one word.
     */
    static String convertToName(String actionId) {
        StringBuilder result = new StringBuilder();
        for(String word : actionId.split("_")){
            result.append(Str.capitalizeFirst(word));
        }
        return result.toString();
    }

    @Override
    protected Object getComponentUniqueId() {
        return WIZARD_ACTION_ID;
    }

    @Override
    protected String getEventText() {
        return super.getEventText() + getActionId();
    }

    public AbstractWizardEventBuilder setConnectionUUID(UUID connectionUUID) {
        this.connectionUUID = connectionUUID;
        return this;
    }
}
