/*
 * Runnable that can be told to stop and reports whether it was stopped.
 */
package com.raldaro.toad.ui.editor;

public interface ICancelableRunnable extends Runnable {

    public void cancel();
    
    public boolean hasCanceled();
    
}
