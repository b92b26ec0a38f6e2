/*
 * Turns the choices of a send-report dialog into an exception event for the throwable given at
 * construction and posts it on the global event broker.
 */
package com.raldaro.toad.edge.common.handlers;

import com.raldaro.toad.edge.common.errorhandling.IReportSender;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ExceptionEventBuilder;

public class ExceptionReportSender implements IReportSender
{
    private final Throwable throwable;
    
    public ExceptionReportSender(final Throwable throwable)
    {
        this.throwable = throwable;
    }
    
    @Override
    public void sendReport(final boolean sendEnvInfo, final boolean sendLastErrorInfo, final String description)
    {
        final ExceptionEventBuilder builder = new ExceptionEventBuilder();
        
        // The user's description becomes the event comment; each call builds and posts a new
        // event.
        builder.comment(description);
        builder.exception(throwable);
        builder.sendEnvInfo(sendEnvInfo);
        builder.sendLastExceptionInfo(sendLastErrorInfo);
        
        EventBroker.getInstance().post(builder.build());
    }
}
