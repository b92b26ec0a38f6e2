package com.raldaro.toad.ui.util;

import org.eclipse.swt.events.VerifyListener;

/**
 * Adapter interface that allows for adding verify listeners to any type of UI component.
 */
@FunctionalInterface
public interface Verifiable
{
    /**
     * Add a listener to the given component.
     *
     * @param verifyListener listener to add.
     */
    void addVerifyListener(VerifyListener verifyListener);
}
