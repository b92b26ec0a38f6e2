/*
 * Turns a Throwable into an ERROR event whose text is the class name of the throwable returned by
 * ExceptionUtil.getRootCause, so the constructor passes only an empty string. exception(...) must
 * be called before the text or the values are read. The stack trace, message and hash are included
 * only when sendLastExceptionInfo is true; otherwise all three read "Not provided".
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.google.common.base.Strings;
import com.raldaro.toad.event.specific.reactive.EReactiveEventType;
import com.raldaro.toad.util.DigestUtils;
import com.raldaro.toad.util.exception.ExceptionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExceptionEventBuilder extends ReactiveEventBuilder {
    private String comment;
    private Throwable exception;
    private boolean sendEnvInfo;
    private boolean sendLastExceptionInfo;


    public ExceptionEventBuilder() {
        super("");
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.ERROR;
    }

    @Override
    protected String getEventText() {
        return ExceptionUtil.getRootCause(exception).getClass().getName();
    }

    public ExceptionEventBuilder sendEnvInfo(boolean sendEnvInfo) {
        this.sendEnvInfo = sendEnvInfo;
        return this;
    }

    public ExceptionEventBuilder sendLastExceptionInfo(boolean sendLastExceptionInfo) {
        this.sendLastExceptionInfo = sendLastExceptionInfo;
        return this;
    }

    public ExceptionEventBuilder comment(String comment) {
        this.comment = comment;
        return this;
    }

    public ExceptionEventBuilder exception(Throwable exception) {
        this.exception = exception;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        final String stackTraceValue;
        final String messageValue;
        // The hash depends only on the stack-trace text, not on the message or the comment.
        final String hashValue;
        if (sendLastExceptionInfo) {
            stackTraceValue = ExceptionUtil.getStackTrace(exception, false);
            messageValue = ExceptionUtil.getRootCause(exception).getMessage();
            hashValue = DigestUtils.hashSHA1(stackTraceValue);
        } else {
            stackTraceValue = "Not provided";
            messageValue = "Not provided";
            hashValue = "Not provided";
        }
        optionalValues.put("ExceptionStackTrace", stackTraceValue);
        optionalValues.put("ExceptionMessage", messageValue);
        optionalValues.put("ExceptionHash", hashValue);
        // Always the empty string; no target site is computed.
        optionalValues.put("ExceptionTargetSite", "");
        // sendEnvInfo is only recorded as a flag here; no environment data is added to the map.
        optionalValues.put("ExceptionSendEnvInfo", String.valueOf(sendEnvInfo));
        // A null or empty comment is reported as "N/A", so this key never holds null.
        optionalValues.put("ExceptionComment", Strings.isNullOrEmpty(comment) ? "N/A" : comment);
        return optionalValues;
    }
}
