/*
 * Drives the error-reporting dialog sequence: a plain error dialog can lead to a detail dialog,
 * and either one can lead to the send-report dialog, whose output goes to the report sender. The
 * dialog factory builds each dialog, and each dialog's return code picks the next step. Closing at
 * any step goes through dialogClosed, which sends a full report with an empty description only
 * when alwaysSendReport is set.
 */
package com.raldaro.toad.edge.common.errorhandling;

import com.raldaro.toad.edge.common.errorhandling.dialog.IErrorHandlingDialog;
import com.raldaro.toad.edge.common.errorhandling.dialog.ISendReportDialog;
import com.raldaro.toad.edge.common.errorhandling.factory.IErrorDialogFactory;
import com.raldaro.toad.edge.common.errorhandling.output.SendReportDialogOutput;

public class ErrorWorkflowController {
    private final IErrorDialogFactory dialogFactory;
    private final IReportSender reportSender;
    private final boolean alwaysSendReport;

    public ErrorWorkflowController(IErrorDialogFactory dialogFactory, IReportSender reportSender, boolean alwaysSendReport) {
        this.dialogFactory = dialogFactory;
        this.reportSender = reportSender;
        this.alwaysSendReport = alwaysSendReport;
    }

    /**
     * Entry point of the flow. Return codes other than the three handled here, including
     * SEND_REPORT, end the flow with nothing sent.
     */
    public void openErrorDialog() {
        IErrorHandlingDialog errorDialog = dialogFactory.createErrorDialog();
        int result = errorDialog.open();

        if (result == IErrorHandlingDialog.OPEN_DETAIL_DIALOG) {
            openDialogWithDetail();
        } else if (result == IErrorHandlingDialog.OPEN_SEND_REPORT_DIALOG) {
            openSendDialog();
        } else if (result == IErrorHandlingDialog.CLOSE_DIALOG) {
            dialogClosed();
        }
    }

    private void openDialogWithDetail() {
        IErrorHandlingDialog errorDialog = dialogFactory.createErrorDialogWithDetail();
        int result = errorDialog.open();

        if (result == IErrorHandlingDialog.OPEN_SEND_REPORT_DIALOG){
            openSendDialog();
        } else if (result == IErrorHandlingDialog.CLOSE_DIALOG) {
            dialogClosed();
        }
    }

    private void openSendDialog() {
        ISendReportDialog sendReportDialog = dialogFactory.createSendReportDialog();
        SendReportDialogOutput output = sendReportDialog.openDialog();

        if (output.getReturnCode() == IErrorHandlingDialog.CLOSE_DIALOG) {
            dialogClosed();
        } else if (output.getReturnCode() == IErrorHandlingDialog.SEND_REPORT){
            // An explicit send uses the user's choices and does not consult alwaysSendReport.
            reportSender.sendReport(output.isSendEnvInfo(), output.isSendLastErrorInfo(), output.getDescription());
        }
    }

    private void dialogClosed() {
        if (alwaysSendReport) {
            reportSender.sendReport(true, true, "");
        }
    }
}
