/*
 * Wraps the feature context that failed an availability check;
 * FeatureSupport.ensureFeatureAvailable posts it to the EventBroker.
 */
package com.raldaro.toad.core.license.feature;

public class FeatureNotAvailableEvent implements IFeatureNotAvailableEvent {

    private final IFeatureContext context;

    public FeatureNotAvailableEvent(IFeatureContext context) {
        this.context = context;
    }

    @Override
    public IFeatureContext getContext() {
        return context;
    }

}
