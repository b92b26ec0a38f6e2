package com.raldaro.toad.ui.contentassist;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

/**
 * Listener for the proposal popup's session lifecycle and for selection changes inside its list.
 */
public interface ICompletionListener {

    /**
     * Called when the completion listener becomes active.
     * 
     * @param event
     *            the completion start event
     */
    void assistSessionStarted(ContentAssistEvent event);

    /**
     * Called when the completion session ends.
     * 
     * @param event
     *            the completion end event
     */
    void assistSessionEnded(ContentAssistEvent event);

    /**
     * Called when the selection changes in the popup list.
     * 
     * @param proposal
     *            the now selected completion proposal
     * @param smartToggle
     *            {@code true} if the proposal has been toggled
     */
    void selectionChanged(ICompletionProposal proposal, boolean smartToggle);

}
