/*
 * Sends a crash report by building an unexpected-termination event from the user's choices and the
 * stored crash log, then posting it to the shared event broker.
 */
package com.raldaro.toad.edge.common.util;

import com.raldaro.toad.edge.common.errorhandling.IReportSender;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.UnexpectedTerminationEventBuilder;

public class UnexpectedTerminationSender implements IReportSender {
    private final String crashLog;

    public UnexpectedTerminationSender(String crashLog) {
        this.crashLog = crashLog;
    }

    @Override
    public void sendReport(boolean sendEnvInfo, boolean sendLastErrorInfo, String description) {
        UnexpectedTerminationEventBuilder builder = new UnexpectedTerminationEventBuilder();
        builder.comment(description);
        builder.sendEnvInfo(sendEnvInfo);
        // The last-error flag only sets whether the crash log is attached. The log text itself is
        // always passed to the builder.
        builder.sendCrahsLog(sendLastErrorInfo);
        builder.log(crashLog);
        EventBroker.getInstance().post(builder.build());
    }
}
