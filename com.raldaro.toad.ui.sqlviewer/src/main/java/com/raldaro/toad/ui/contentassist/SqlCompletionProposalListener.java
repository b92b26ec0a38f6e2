/*
 * Tracks one completion session for a SqlContentAssistant. Session start re-enables auto
 * activation and launches a background thread that animates the assistant's loading message in the
 * status line; session end or restart sets the shared done flag that stops that thread. Selection
 * changes push the viewer's selected range into SQL proposals, and an applied SQL proposal is
 * handed to the assistant, which then evaluates auto activation.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.ui.e4.services.E4Services;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionListenerExtension2;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

/**
 * Reacts to completion session start or end events, and receives information about the current selection. While a session is active,
 * shows the current loading message in the status line and tracks the applied proposal.
 */
class SqlCompletionProposalListener implements ICompletionListener, org.eclipse.jface.text.contentassist.ICompletionListener,
        org.eclipse.jface.text.contentassist.ICompletionListenerExtension, ICompletionListenerExtension2 {

    private final ITextViewer textViewer;

    private final SqlContentAssistant assistant;

    SqlCompletionProposalListener(final ITextViewer textViewer, final SqlContentAssistant contentAssistant) {
        this.textViewer = textViewer;
        assistant = contentAssistant;
    }

    public void assistSessionEnded(final org.eclipse.jface.text.contentassist.ContentAssistEvent event) {
        // Stops the animation loop started in assistSessionStarted; the thread exits at its next
        // check of done.
        done = true;
    }

    @Override
    public void assistSessionRestarted(final org.eclipse.jface.text.contentassist.ContentAssistEvent event) {
        // A restart also stops the animation, as a restarted session does not call
        // assistSessionStarted again here.
        done = true;
    }

    /**
     * Written on the UI thread and read by the animation thread; each session start resets it to
     * false.
     */
    private boolean done;
    private static final int TIMEOUT = 400;

    /**
     * Starts a thread that shows an animated loading message in the status line until the session ends.
     */
    public void assistSessionStarted(final org.eclipse.jface.text.contentassist.ContentAssistEvent event) {
        assistant.setAutoActivation(true);
        done = false;
        // The thread polls the assistant's current loading set, so messages added or replaced
        // later are picked up while the popup stays open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dots = "";
                String last = "";
                while (!done) {
                    if (assistant.getLoadingMessages().isEmpty()) {
                        setStatusMessage("");
                    } else {
                        // Only the first message the set yields is shown per tick, because the
                        // loop breaks after one pass.
                        for (String message : assistant.getLoadingMessages()) {
                            // Dots cycle 1, 2, 3, 1 for the same message and restart at one when
                            // the message changes: "Loading" shows "Loading.  ", "Loading.. ",
                            // "Loading...", then "Loading.  " again.
                            if (dots.length() == 3 || !message.equals(last)) {
                                dots = "";
                            }

                            if (!message.equals(last)) {
                                last = message;
                            }

                            dots += ".";
                            // Pads with spaces so the text keeps the same width whatever the dot
                            // count.
                            String spaces = "   ".substring(dots.length());
                            // Strips any trailing dots and surrounding spaces from the message
                            // first, so "Loading ..." and "Loading" animate the same way.
                            String s = message.replaceFirst("\\s*\\.+\\s*$", "") + dots
                                    + spaces;
                            setStatusMessage(s);

                            try {
                                Thread.sleep(TIMEOUT);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                    }
                }
            }

            private void setStatusMessage(final String message) {
                // syncExec makes the background thread wait until the UI thread has applied the
                // status text.
                E4Services.getUISynchronize().syncExec(() -> assistant.setStatusMessage(message));
            }
        }).start();
    }

    @Override
    public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {

        if (proposal instanceof ISqlCompletionProposal) {
            ISqlCompletionProposal p = (ISqlCompletionProposal) proposal;
            // Hands the viewer's current selected range to the proposal, which may record it in
            // its template context.
            p.updateSelectedRange(textViewer.getSelectedRange());
        }
    }

    @Override
    public void applied(ICompletionProposal proposal) {
        if (proposal instanceof ISqlCompletionProposal) {
            // Only ISqlCompletionProposal instances are recorded; the assistant then schedules
            // evaluateAutoActivation on the UI thread.
            assistant.setLastUsedProposal((ISqlCompletionProposal) proposal);
        }
    }

    /**
     * The package's own listener callbacks do nothing; session tracking runs in the JFace-typed
     * overloads above.
     */
    @Override
    public void assistSessionStarted(final ContentAssistEvent event) {
    }

    @Override
    public void assistSessionEnded(final ContentAssistEvent event) {
    }
}
