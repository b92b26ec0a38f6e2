/*
 * Lets listeners of this package's own ICompletionListener register with the JFace content
 * assistant. Each listener is wrapped once in a ListenerAdapter, which is registered with JFace
 * under its interfaces. The adapters map ties each listener to its wrapper, so removal unregisters
 * the same wrapper that was added. The adapter converts each JFace event into this package's
 * ContentAssistEvent. It passes restarts and applied proposals only to listeners that implement
 * the matching extension.
 */
package com.raldaro.toad.ui.contentassist;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.contentassist.ICompletionListenerExtension2;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

/**
 * The content assistant of the source viewers: JFace's, which also takes the completion listeners of
 * this package ({@link ICompletionListener}, {@link ICompletionListenerExtension}) and hands them the
 * session events as {@link ContentAssistEvent}s.
 */
public class ContentAssistant extends org.eclipse.jface.text.contentassist.ContentAssistant {

    /**
     * One adapter per registered listener, found through the listener's own equals and hashCode.
     */
    private final Map<ICompletionListener, ListenerAdapter> adapters = new HashMap<>();

    public void addCompletionListener(ICompletionListener listener) {
        // Adding the same listener twice does nothing, so it is never notified twice. The inner
        // call resolves to the inherited JFace overload, since the adapter implements the JFace
        // listener and not this package's.
        if (!adapters.containsKey(listener)) {
            ListenerAdapter adapter = new ListenerAdapter(listener);
            adapters.put(listener, adapter);
            addCompletionListener(adapter);
        }
    }

    public void removeCompletionListener(ICompletionListener listener) {
        // Removing a listener that was never added does nothing. The adapter leaves the map first,
        // so a later add creates a fresh one.
        ListenerAdapter adapter = adapters.remove(listener);
        if (adapter != null) {
            removeCompletionListener(adapter);
        }
    }

    /**
     * Passes JFace's completion events on to a listener of this package; a listener that also
     * implements JFace's listener interfaces gets JFace's events as well.
     */
    private static class ListenerAdapter implements org.eclipse.jface.text.contentassist.ICompletionListener,
            org.eclipse.jface.text.contentassist.ICompletionListenerExtension, ICompletionListenerExtension2 {

        private final ICompletionListener listener;

        ListenerAdapter(ICompletionListener listener) {
            this.listener = listener;
        }

        /**
         * Copies the assistant, processor and auto-activation flag into this package's event type.
         */
        private static ContentAssistEvent convert(org.eclipse.jface.text.contentassist.ContentAssistEvent event) {
            return new ContentAssistEvent(event.assistant, event.processor, event.isAutoActivated);
        }

        @Override
        public void assistSessionStarted(org.eclipse.jface.text.contentassist.ContentAssistEvent event) {
            // For a listener implementing both interfaces, this package's callback runs before the
            // JFace one.
            listener.assistSessionStarted(convert(event));
            if (listener instanceof org.eclipse.jface.text.contentassist.ICompletionListener) {
                ((org.eclipse.jface.text.contentassist.ICompletionListener) listener).assistSessionStarted(event);
            }
        }

        @Override
        public void assistSessionEnded(org.eclipse.jface.text.contentassist.ContentAssistEvent event) {
            listener.assistSessionEnded(convert(event));
            if (listener instanceof org.eclipse.jface.text.contentassist.ICompletionListener) {
                ((org.eclipse.jface.text.contentassist.ICompletionListener) listener).assistSessionEnded(event);
            }
        }

        @Override
        public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
            // Selection changes pass the proposal and the smart toggle through unchanged, with no
            // event to convert.
            listener.selectionChanged(proposal, smartToggle);
        }

        @Override
        public void assistSessionRestarted(org.eclipse.jface.text.contentassist.ContentAssistEvent event) {
            // A restart reaches each extension the listener implements: this package's gets the
            // converted event, and JFace's gets the original one.
            if (listener instanceof ICompletionListenerExtension) {
                ((ICompletionListenerExtension) listener).assistSessionRestarted(convert(event));
            }
            if (listener instanceof org.eclipse.jface.text.contentassist.ICompletionListenerExtension) {
                ((org.eclipse.jface.text.contentassist.ICompletionListenerExtension) listener).assistSessionRestarted(event);
            }
        }

        @Override
        public void applied(ICompletionProposal proposal) {
            // Applied proposals go only to listeners that implement JFace's
            // ICompletionListenerExtension2 themselves.
            if (listener instanceof ICompletionListenerExtension2) {
                ((ICompletionListenerExtension2) listener).applied(proposal);
            }
        }
    }
}
