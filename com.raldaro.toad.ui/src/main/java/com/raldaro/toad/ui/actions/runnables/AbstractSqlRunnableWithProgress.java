package com.raldaro.toad.ui.actions.runnables;

import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A base class for runnables that execute a command, and display progress.
 */
public abstract class AbstractSqlRunnableWithProgress implements IRunnableWithProgress {

    protected void showStatusMessage(final String message) {
        // Every message is sent as INFO, including the not-rebuilt outcome.
        StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.INFO, message));
    }
}
