/*
 * Keeps one connector's active containers in step with the SQL statements run on it. afterExecute
 * skips commands logged as INTERNAL, commands from other connectors and commands whose result
 * holds an execution exception. For the rest it asks the decider whether the source text switches
 * containers or deletes one. A switch forwards the changed names to the handler. A delete has the
 * parser extract the name, and a match with the handler's first active container drops that
 * container and resubmits the rest. Every change reaches the handler through
 * requestActualActiveContainersChange, which queues it.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Listens for event from sql execution. If active container
 * change or container deletion is detected, the handler is asked
 * to update active containers.
 */
public class ActiveContainerExecutionAdapter extends SqlExecutionAdapter {

    private final IConnector connector;
    private final IContainerChangeStatementDecider changeDecider;
    private final ActiveContainerHandler handler;
    private final DeleteContainerCommandParser parser;

    public ActiveContainerExecutionAdapter(IConnector connector, IContainerChangeStatementDecider changeDecider, ActiveContainerHandler handler, DeleteContainerCommandParser parser) {
        this.connector = connector;
        this.changeDecider = changeDecider;
        this.handler = handler;
        this.parser = parser;
    }

    @Override
    protected void afterExecute(CommandExecutionEvent event) {

        if (event.getCommand().getLogLevel() == IExecutable.LogLevel.INTERNAL) {
            return;
        }

        // This is an identity comparison. The adapter is registered on the shared default
        // execution service, so it sees commands from every connector and must ignore those not
        // run on its own.
        if (connector != event.getConnector()) {
            return;
        }

        // Only successful commands are acted on, so a failed statement leaves the tracked
        // containers as they are.
        if (event.getCommand().getResult().hasExecutionException()) {
            return;
        }

        boolean active =
                changeDecider.isChangeContainerStatement(event.getCommand().getSource());
        if (active) {
            // Exceptions from the decider or handler are logged and swallowed, so the delete check
            // below still runs and the execution listener does not throw.
            try {
                handler.requestActualActiveContainersChange(changeDecider.getChangedContainersNames(event.getCommand().getSource()));
            } catch (Exception e) {
                Logger.getLogger(getClass()).error(e);
            }
        }

        // This check does not depend on the change branch above, so one statement can trigger both
        // requests.
        boolean deleted = changeDecider.isDeleteContainerStatement(event.getCommand().getSource());
        if (deleted) {
            final Optional<String> dbName = parser.parse(event.getCommand().getSource());
            dbName.ifPresent(name -> {
                final Optional<IDboContainer> actualActiveContainer = handler.getActualActiveContainer();
                // Only the first active container is compared. For example, with active [A, B],
                // deleting B changes nothing, while deleting A resubmits [B].
                final Boolean needWorkOnActualActiveContainer =
                        actualActiveContainer.map(ac -> ac.getName().equals(name)).orElse(Boolean.FALSE);
                if (needWorkOnActualActiveContainer) {
                    // The handler returns a copy, so removing from it does not touch the handler's
                    // state; the reduced list is applied through the queued request.
                    final List<IDboContainer> containers = handler.getActualActiveContainers();
                    actualActiveContainer.ifPresent(containers::remove);
                    // The empty case submits an empty list, which clears the active containers.
                    if (containers.isEmpty()) {
                        handler.requestActualActiveContainersChange(new ArrayList<>());
                    } else {
                        handler.requestActualActiveContainersChange(containers.stream().map(INameable::getName).collect(Collectors.toList()));
                    }
                }

            });
        }
    }

}
