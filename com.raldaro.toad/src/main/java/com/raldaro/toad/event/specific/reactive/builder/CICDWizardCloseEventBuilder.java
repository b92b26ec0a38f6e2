/*
 * Builds the CI/CD wizard close event as a FEATURE_EXIT carrying the connection id and an outcome.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.HashMap;
import java.util.Map;

public class CICDWizardCloseEventBuilder extends AbstractCICDWizardEventBuilder {

    private int result;

    @Override
    protected Map<String, String> getOptionalValues() {
        // A fresh map is built on each call, so repeated calls share no entries.
        Map<String, String> optionalValues = new HashMap<>();
        optionalValues.put("CICD.Wizard.Close.Connection.Id", getConnectionId());
        // Only result 1 reports Canceled; every other value, including the default 0 when result
        // is never called, reports Finished.
        String resultString = result == 1 ? "Canceled" : "Finished";
        optionalValues.put("CICD.Wizard.Close.Result", resultString);
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_EXIT;
    }

    public CICDWizardCloseEventBuilder result(int result) {
        this.result = result;
        return this;
    }
}
