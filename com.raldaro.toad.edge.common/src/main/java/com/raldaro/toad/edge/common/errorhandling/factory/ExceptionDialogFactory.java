/*
 * Builds the three dialogs of the error workflow for one throwable, which is given with the parent
 * shell at construction and reused by every create call. The summary dialog shows the throwable's
 * simple class name and always offers a detail button. The detail and send-report dialogs both
 * carry the throwable's printed stack trace. Each call makes fresh input objects, so dialogs
 * created from one factory share no input state.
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
import com.raldaro.toad.util.exception.ExceptionUtil;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class ExceptionDialogFactory implements IErrorDialogFactory
{
    /**
     * Both fields are fixed at construction; a null throwable fails at the first create call that
     * dereferences it.
     */
    private final Shell shell;
    private final Throwable throwable;
    
    public ExceptionDialogFactory(final Shell shell, final Throwable throwable)
    {
        this.shell = shell;
        this.throwable = throwable;
    }
    
    @Override
    public IErrorHandlingDialog createErrorDialog()
    {
        final ErrorDialogInput input = new ErrorDialogInput();
        // For a NullPointerException this binds to "Message: NullPointerException".
        input.setCustomErrorMessage(NLS.bind("Message: {0}", throwable.getClass().getSimpleName()));
        input.setMessageIcon(ImageAdapter.ERROR.getImage());
        // Always enabled here, since a stack trace can be printed for any throwable.
        input.setEnableDetailButton(true);
        input.setWindowTitle("Error");
        input.setDefaultTitle("The application has encountered a problem");
        input.setDefaultMessage("Internal error has occurred. It is recommended to restart the application.");
        return new ErrorDialog(shell, input);
    }
    
    @Override
    public IErrorHandlingDialog createErrorDialogWithDetail()
    {
        final ErrorDialogWithDetailsInput input = new ErrorDialogWithDetailsInput();
        input.setDetailMessage(ExceptionUtil.getPrintedStackTrace(throwable));
        input.setWindowTitle("Error Details - Last Exception Information");
        input.setDefaultTitle("Last Exception Information");
        input.setDefaultMessage("Review error details.");
        return new ErrorDialogWithDetail(shell, input);
    }
    
    @Override
    public ISendReportDialog createSendReportDialog()
    {
        final SendReportDialogInput input = new SendReportDialogInput();
        input.setLastErrorInfo(ExceptionUtil.getPrintedStackTrace(throwable));
        input.setSendErrorInfoTitle("Last Exception Information");
        
        // The output starts with both send flags set; its description and return code stay null
        // and 0 until something else writes them.
        final SendReportDialogOutput output = new SendReportDialogOutput();
        output.setSendEnvInfo(true);
        output.setSendLastErrorInfo(true);
        
        return new SendReportDialog(shell, input, output);
    }
}
