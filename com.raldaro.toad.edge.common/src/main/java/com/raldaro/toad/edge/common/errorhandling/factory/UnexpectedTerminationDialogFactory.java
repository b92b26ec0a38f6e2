/*
 * Builds the error-workflow dialogs for a previous session that ended unexpectedly, driven by an
 * optional crash log text passed in with the parent shell. A null crash log changes all three
 * dialogs: the summary reports that no log exists and disables its detail button, the detail
 * dialog receives null as its text, and the report dialog substitutes a fixed notice. With a log
 * present, the same text flows unchanged into the detail and report dialogs.
 */
package com.raldaro.toad.edge.common.errorhandling.factory;

import com.raldaro.toad.edge.common.errorhandling.dialog.ErrorDialog;
import com.raldaro.toad.edge.common.errorhandling.dialog.ErrorDialogWithDetail;
import com.raldaro.toad.edge.common.errorhandling.dialog.IErrorHandlingDialog;
import com.raldaro.toad.edge.common.errorhandling.dialog.ISendReportDialog;
import com.raldaro.toad.edge.common.errorhandling.dialog.SendReportDialog;
import com.raldaro.toad.edge.common.errorhandling.input.ErrorDialogInput;
import com.raldaro.toad.edge.common.errorhandling.input.ErrorDialogWithDetailsInput;
import com.raldaro.toad.edge.common.errorhandling.input.SendReportDialogInput;
import com.raldaro.toad.edge.common.errorhandling.output.SendReportDialogOutput;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.widgets.Shell;

public class UnexpectedTerminationDialogFactory implements IErrorDialogFactory
{
    private final Shell shell;
    private final String crashLog;
    
    public UnexpectedTerminationDialogFactory(final Shell shell, final String crashLog)
    {
        this.shell = shell;
        this.crashLog = crashLog;
    }
    
    @Override
    public IErrorHandlingDialog createErrorDialog()
    {
        final ErrorDialogInput input = new ErrorDialogInput();
        // The null check here and on the next lines is the only test of the log; any non-null
        // text, however short, counts as available.
        input.setCustomErrorMessage(crashLog != null ? "Message: Crash log is available" : "Message: Crash log is not available");
        input.setMessageIcon(ImageAdapter.WARNING.getImage());
        input.setEnableDetailButton(crashLog != null);
        input.setWindowTitle("Warning");
        input.setDefaultTitle("Unexpected termination");
        input.setDefaultMessage("Your last Toad Edge session closed unexpectedly.");
        return new ErrorDialog(shell, input);
    }
    
    @Override
    public IErrorHandlingDialog createErrorDialogWithDetail()
    {
        final ErrorDialogWithDetailsInput input = new ErrorDialogWithDetailsInput();
        input.setDetailMessage(crashLog);
        input.setWindowTitle("Warning");
        input.setDefaultTitle("Crash Log Information");
        input.setDefaultMessage("Review crash log details.");
        return new ErrorDialogWithDetail(shell, input);
    }
    
    @Override
    public ISendReportDialog createSendReportDialog()
    {
        final SendReportDialogInput input = new SendReportDialogInput();
        // The fallback keeps the report dialog's error text non-null when there is no crash log.
        input.setLastErrorInfo(crashLog != null ? crashLog : "No exception information is available.");
        input.setSendErrorInfoTitle("Crash Log Information");
        // Both send flags start set, as in the exception factory.
        final SendReportDialogOutput output = new SendReportDialogOutput();
        output.setSendEnvInfo(true);
        output.setSendLastErrorInfo(true);
        return new SendReportDialog(shell, input, output);
    }
    
}
