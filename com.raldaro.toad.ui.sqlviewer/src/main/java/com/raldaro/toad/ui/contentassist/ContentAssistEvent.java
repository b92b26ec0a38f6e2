package com.raldaro.toad.ui.contentassist;

import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;

/**
 * An event object describing the establishment and disposal of a particular state of a completion proposal popup.
 * <p>
 * This class is not intended to be subclassed.
 * </p>
 */
public final class ContentAssistEvent {

    /** The content assistant. */
    public final IContentAssistant assistant;
    /** The content assist processor that generated this event. */
    public final IContentAssistProcessor processor;
    /**
     * {@code true} if the assistant was invoked automatically, {@code false} if invoked explicitly by the user.
     */
    public final boolean isAutoActivated;

    /**
     * Creates a new event with the given values.
     * 
     * @param ca
     *            the content assistant
     * @param proc
     *            the content assist processor that generated this event
     * @param isAutoActivated
     *            {@code true} if auto activated
     */
    ContentAssistEvent(IContentAssistant ca, IContentAssistProcessor proc, boolean isAutoActivated) {
        // Stores the three values as given; null for the assistant or processor is kept as is, so
        // listeners must allow for it.
        assistant = ca;
        processor = proc;
        this.isAutoActivated = isAutoActivated;
    }

    /**
     * Creates a new event with the given values. The event is not auto activated.
     * 
     * @param ca
     *            the content assistant
     * @param proc
     *            the content assist processor that generated this event
     */
    ContentAssistEvent(IContentAssistant ca, IContentAssistProcessor proc) {
        // Delegates with auto activation false, so this constructor always describes an explicitly
        // invoked session.
        this(ca, proc, false);
    }
}
