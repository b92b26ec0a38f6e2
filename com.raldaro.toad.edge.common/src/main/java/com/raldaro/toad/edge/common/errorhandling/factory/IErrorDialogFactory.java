/*
 * Creates the summary, detail and send-report dialogs of one error workflow; each implementation
 * binds all three to one error source.
 */
package com.raldaro.toad.edge.common.errorhandling.factory;

import com.raldaro.toad.edge.common.errorhandling.dialog.IErrorHandlingDialog;
import com.raldaro.toad.edge.common.errorhandling.dialog.ISendReportDialog;

public interface IErrorDialogFactory
{
    IErrorHandlingDialog createErrorDialog();
    
    IErrorHandlingDialog createErrorDialogWithDetail();
    
    ISendReportDialog createSendReportDialog();
}
