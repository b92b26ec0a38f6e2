/*
 * Checked-exception form of the unavailability event, thrown by
 * FeatureSupport.assertFeatureAvailable.
 */
package com.raldaro.toad.core.license.feature;

import java.text.MessageFormat;

public class FeatureNotAvailableException extends Exception implements IFeatureNotAvailableEvent {

	private static final long serialVersionUID = 1L;
	
    private final IFeatureContext context;

    public FeatureNotAvailableException(IFeatureContext context) {
        // Fills the {0} in the shared MESSAGE pattern with the feature, e.g. "[COMPARE]". The
        // context must not be null.
        super(MessageFormat.format(MESSAGE, context.getFeature()));
        this.context = context;
    }
    
    @Override
    public IFeatureContext getContext() {
        return context;
    }

}
