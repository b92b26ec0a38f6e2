package com.raldaro.toad.edge.common.errorhandling;

/**
 * Delivers a report with optional environment and last-error data plus a description.
 */
public interface IReportSender {
    void sendReport(boolean sendEnvInfo, boolean sendLastErrorInfo, String description);
}
