/*
 * Builds the CI/CD wizard open event as a FEATURE_ENTER whose only value is the connection id,
 * reported as NOT_CONNECTED when none was set.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.HashMap;
import java.util.Map;

public class CICDWizardOpenEventBuilder extends AbstractCICDWizardEventBuilder {

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new HashMap<>();
        optionalValues.put("CICD.Wizard.Open.Connection.Id", getConnectionId());
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_ENTER;
    }

}
