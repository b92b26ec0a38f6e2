/*
 * Return codes shared by the error dialogs, which also serve as their button ids.
 */
package com.raldaro.toad.edge.common.errorhandling.dialog;

public interface IErrorHandlingDialog {
    int OPEN_SEND_REPORT_DIALOG = 1025;
    int OPEN_DETAIL_DIALOG = 1026;
    int CLOSE_DIALOG = 1027;
    int SEND_REPORT = 1028;
    int BTN_COPY_ID = 1029;

    int open();
}
