/*
 * Handles broker events, and for a LogSqlCommandHistoryEvent or any subclass of it, records the
 * event's executor and command in the SQL history service.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.LogSqlCommandHistoryEvent;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.ui.view.history.ISqlHistoryService;

import javax.inject.Inject;

public class SqlHistoryCommandLogHandler extends EventHandler{
    @Inject
    private ISqlHistoryService sqlHistoryService;

    @Override
    protected void run(IEvent event){
        // Events of other types are ignored, and nothing is logged while the service has not been
        // injected.
        if(LogSqlCommandHistoryEvent.class.isAssignableFrom(event.getClass()) && sqlHistoryService!=null){
            sqlHistoryService.logCommand(((LogSqlCommandHistoryEvent)event).getExecutor(), ((LogSqlCommandHistoryEvent)event).getCommand());
        }
    }
}
