package com.raldaro.toad.ui.contentassist;

import org.eclipse.jface.text.IEventConsumer;
import org.eclipse.swt.events.VerifyEvent;

/**
 * An internal interface for listener that can be added to the assistant's subject control.
 * 
 */
interface IContentAssistListener extends IEventConsumer {

    /**
     * Asks this listener to verify the key in the given event object. If the listener doesn't accept the key it returns {@code false} otherwise
     * {@code true}.
     * 
     * @param key
     *            the verify event of the subject control
     * @return {@code true} if the event is fine and {@code false} if not
     */
    boolean verifyKey(VerifyEvent key);

}
