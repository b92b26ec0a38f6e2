package com.raldaro.toad.ui.progress;

/**
 * A listener to listen to progress indicator state.
 */
public interface IProgressChangedListener {
    
    void progressStarted();
    /**
     * Called when progress stops, with a count passed by the caller.
     */
    void progressEnded(int wrongData);
}
