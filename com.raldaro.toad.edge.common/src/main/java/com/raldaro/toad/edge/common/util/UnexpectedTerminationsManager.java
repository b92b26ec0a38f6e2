/*
 * Checks at startup whether the previous session ended abnormally. If detection is enabled in
 * preferences and no error dialog is already showing, it shows an unexpected-termination dialog on
 * the UI thread and then records the app start status. The crash log is stored in a field before
 * the dialog opens. This lets openDialog, which syncExec runs later, pass the same log to both the
 * dialog factory and the report sender. The shared ErrorDialogHelper flag prevents dialogs from
 * overlapping.
 */
package com.raldaro.toad.edge.common.util;

import com.raldaro.toad.edge.common.errorhandling.ErrorWorkflowController;
import com.raldaro.toad.edge.common.errorhandling.IReportSender;
import com.raldaro.toad.edge.common.errorhandling.factory.IErrorDialogFactory;
import com.raldaro.toad.edge.common.errorhandling.factory.UnexpectedTerminationDialogFactory;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.e4.services.E4Services;

import org.eclipse.swt.widgets.Display;

import toad.edge.feedback.UserFeedbackAppStatusManager;

public class UnexpectedTerminationsManager {
    private final ErrorDialogHelper dialogHelper = ErrorDialogHelper.getInstance();
    
    private String currentCrashLog;
    
    private static class LazyHolder {
        private static final UnexpectedTerminationsManager INSTANCE = new UnexpectedTerminationsManager();
    }

    private UnexpectedTerminationsManager() {
    }
    
    public static UnexpectedTerminationsManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void manage() {
        checkForUnexpectedTerminations();
        UserFeedbackAppStatusManager.getInstance().writeAppStartStatus();
    }
    
    private void checkForUnexpectedTerminations() {
        if (unexpectedTerminationDetected()) {
            boolean detectedUnecpectedTerminations = EdgePreferences.getInstance().detectUnexceptedTermination();
            if (detectedUnecpectedTerminations && !dialogHelper.isDialogOpened()) {
                currentCrashLog = UserFeedbackAppStatusManager.getInstance().getCrashLog();
                // The flag is set before the UI call so that a concurrent check sees a dialog as
                // open and skips its own.
                dialogHelper.setDialogOpened(true);
                try {
                    // syncExec blocks until openDialog finishes on the UI thread. The finally
                    // block therefore clears the flag only after the dialog workflow returns or
                    // throws.
                    E4Services.getUISynchronize().syncExec(this::openDialog);
                } finally {
                    dialogHelper.setDialogOpened(false);
                }
            }
        }
    }
    
    
    private void openDialog() {
        // This runs on the UI thread through syncExec, so Display.getCurrent refers to the UI
        // display. getActiveShell may still be null when no shell is active.
        IErrorDialogFactory factory = new UnexpectedTerminationDialogFactory(Display.getCurrent().getActiveShell(), currentCrashLog);
        IReportSender reportSender = new UnexpectedTerminationSender(currentCrashLog);
        // The always-send preference is passed to the controller together with the factory and the
        // sender.
        ErrorWorkflowController controller = new ErrorWorkflowController(factory, reportSender, EdgePreferences.getInstance().alwaySendReport());
        controller.openErrorDialog();
    }
    
    private boolean unexpectedTerminationDetected() {
        return !UserFeedbackAppStatusManager.getInstance().previousAppStopPassedNormally(); 
    }
}
