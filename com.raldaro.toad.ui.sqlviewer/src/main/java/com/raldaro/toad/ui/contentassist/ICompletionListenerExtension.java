package com.raldaro.toad.ui.contentassist;

/**
 * Interface to be implemented by completion listeners, that want to get notified of changes one may have to react upon.
 */
public interface ICompletionListenerExtension {

    /**
     * Called after the completion has been restarted.
     * 
     * @param event
     *            the completion restart event
     */
    void assistSessionRestarted(ContentAssistEvent event);

}
