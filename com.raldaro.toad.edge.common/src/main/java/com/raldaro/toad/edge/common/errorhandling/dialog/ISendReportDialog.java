/*
 * Opens a send-report dialog and returns the user's choices and return code.
 */
package com.raldaro.toad.edge.common.errorhandling.dialog;

import com.raldaro.toad.edge.common.errorhandling.output.SendReportDialogOutput;

public interface ISendReportDialog {
    SendReportDialogOutput openDialog();
}
