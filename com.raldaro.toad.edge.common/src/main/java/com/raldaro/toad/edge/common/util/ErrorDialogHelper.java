/*
 * Keeps one process-wide flag, in a singleton created lazily through a holder class, that records
 * whether an error dialog is showing so callers can avoid opening a second one.
 */
package com.raldaro.toad.edge.common.util;

public class ErrorDialogHelper {
    private static class LazyHolder {
        private static final ErrorDialogHelper INSTANCE = new ErrorDialogHelper();
    }
    
    private volatile boolean dialogOpened = false;

    private ErrorDialogHelper() {
    }
    
    public static ErrorDialogHelper getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    public synchronized boolean isDialogOpened() {
        return dialogOpened;
    }
    
    public synchronized void setDialogOpened(boolean dialogOpened) {
        this.dialogOpened = dialogOpened;
    }
}
