/*
 * Hooks into command execution. Before a command runs, it gathers the command's details, resolves
 * a matching click-stream event and posts that event to the event broker. After a successful run,
 * it reports Boolean results. Failed and unhandled commands are ignored.
 */
package com.raldaro.toad.reactive;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.reactive.event.custom.part.CommandResultUsageReporter;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;

/**
 * Listens to executed commands and creates a {@link ReactiveClickStreamEvent}
 * 
 */
public class ReactiveCommandListener implements IExecutionListener {

    private final EventTextResolver eventTextResolver;

    private final CommandEventInfoCreator eventInfoCreator;

    private final CommandResultUsageReporter resultReporter;

    public ReactiveCommandListener() {

        // Each listener owns its own resolver, creator and reporter, and the creator and resolver
        // keep per-call state in fields.
        eventTextResolver = new EventTextResolver(new ClickStreamMonitoredItems());

        eventInfoCreator = new CommandEventInfoCreator();

        resultReporter = new CommandResultUsageReporter();

    }

    @Override
    public void preExecute(String commandId, ExecutionEvent event) {
        // Any exception is logged and swallowed here, so a failure while tracking does not reach
        // the command's caller.
        try {
            CommandEventInfo eventInfo = eventInfoCreator.createEventInfo(event, commandId);

            ReactiveClickStreamEvent eventText = eventTextResolver.resolveEventText(eventInfo);

            sendEvent(eventText);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(e);
        }
    }
    
    @Override
    public void postExecuteSuccess(String commandId, Object returnValue) {
        // Return values that are not Boolean, including null, are not reported.
        if (returnValue instanceof Boolean) {
            resultReporter.reportBooleanResult(commandId, (Boolean) returnValue);
        }
    }

    @Override
    public void postExecuteFailure(String commandId, ExecutionException exception) {
    }

    @Override
    public void notHandled(String commandId, NotHandledException exception) {
    }
    
    private void sendEvent(ReactiveClickStreamEvent clickStreamEvent) {
        // A null result means no monitored item matched, so nothing is posted.
        if (clickStreamEvent != null) {
            EventBroker.getInstance().post(new ClickStreamEventBuilder(clickStreamEvent).build());
        }
    }

}
