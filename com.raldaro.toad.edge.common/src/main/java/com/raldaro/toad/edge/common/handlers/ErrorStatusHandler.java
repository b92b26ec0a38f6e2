/*
 * Turns failures reported either as JFace statuses or as posted error events into one error
 * workflow on the UI thread. Each throwable is first recorded as the last exception. Then, unless
 * a dialog from this path is already showing, the summary dialog opens through an exception-based
 * factory and report sender. The shared open flag on the dialog helper keeps nested or concurrent
 * failures from stacking dialogs; those failures are still recorded but get no dialog.
 */
package com.raldaro.toad.edge.common.handlers;

import com.raldaro.toad.edge.common.errorhandling.ErrorWorkflowController;
import com.raldaro.toad.edge.common.errorhandling.IReportSender;
import com.raldaro.toad.edge.common.errorhandling.factory.ExceptionDialogFactory;
import com.raldaro.toad.edge.common.errorhandling.factory.IErrorDialogFactory;
import com.raldaro.toad.edge.common.util.ErrorDialogHelper;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.IEventVisitor;
import com.raldaro.toad.prefs.EdgePreferences;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.util.StatusHandler;
import org.eclipse.swt.widgets.Display;

import toad.edge.feedback.ErrorStatusEvent;
import toad.edge.feedback.LastExceptionHolder;

public class ErrorStatusHandler extends StatusHandler implements IEventVisitor
{
    private final IEclipseContext context;
    
    public ErrorStatusHandler(final IEclipseContext context)
    {
        this.context = context;
    }
    
    @Override
    public void visit(final IEvent event)
    {
        // Assumes this visitor only receives ErrorStatusEvent; any other event type fails the
        // cast.
        handleThrowable(((ErrorStatusEvent)event).get());
    }
    
    @Override
    public void show(final IStatus status, final String title)
    {
        // Statuses without an exception open nothing.
        if (status.getException() != null)
        {
            handleThrowable(status.getException());
        }
    }
    
    private void handleThrowable(final Throwable throwable)
    {
        LastExceptionHolder.getInstance().setLastException(throwable);
        
        final ErrorDialogHelper dialogHelper = ErrorDialogHelper.getInstance();
        
        if (!dialogHelper.isDialogOpened())
        {
            dialogHelper.setDialogOpened(true);
            
            try
            {
                // syncExec blocks until the dialog workflow returns, so the flag stays set for the
                // dialog's whole lifetime; the finally clears it even if opening throws.
                context.get(UISynchronize.class).syncExec(() -> openExceptionDialog(throwable));
            }
            finally
            {
                dialogHelper.setDialogOpened(false);
            }
        }
    }
    
    private static void openExceptionDialog(final Throwable exception)
    {
        // Display.getCurrent is only non-null on the UI thread, which is why this runs inside
        // syncExec.
        final IErrorDialogFactory factory = new ExceptionDialogFactory(Display.getCurrent().getActiveShell(), exception);
        final IReportSender reportSender = new ExceptionReportSender(exception);
        final ErrorWorkflowController controller = new ErrorWorkflowController(factory, reportSender, EdgePreferences.getInstance().alwaySendReport());
        controller.openErrorDialog();
    }
}
