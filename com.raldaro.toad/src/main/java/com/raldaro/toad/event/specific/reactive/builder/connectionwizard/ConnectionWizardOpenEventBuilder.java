/*
 * Builds the FEATURE_ENTER event for the connection wizard, carrying only the category and
 * component id set up by AbstractConnectionWizardBuilder.
 */
package com.raldaro.toad.event.specific.reactive.builder.connectionwizard;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

public class ConnectionWizardOpenEventBuilder extends AbstractConnectionWizardBuilder {
    public ConnectionWizardOpenEventBuilder(String eventID) {
        super(eventID);
    }

    @Override protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_ENTER;
    }
}
