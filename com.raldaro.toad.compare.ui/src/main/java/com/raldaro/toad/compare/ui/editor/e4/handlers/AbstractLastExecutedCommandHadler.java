/*
 * Handler that re-runs whichever observed command ran last, so one menu entry can repeat the
 * previous choice. The constructor attaches a shared execution listener to every command id from
 * getCommandsToObserve. That listener records each command id as it starts and mirrors the
 * triggering menu item's text and icon onto element. execute passes the license check and then
 * runs the recorded id, and dispose detaches the listener.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.List;
import java.util.Optional;

import javax.annotation.PreDestroy;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;

public abstract class AbstractLastExecutedCommandHadler extends AbstractCompareEditorHandler {

    /**
     * Starts as the default id and is overwritten before each observed command runs, even if that
     * run later fails.
     */
    String lastExecutedCommand;
    private final CommandRunner commandRunner;
    private final ECommandService service;

    /**
     * Must be set before an observed command is triggered from an SWT Item, since updateElement
     * writes to it without a null check.
     */
    MItem element;

    private void updateElement(Item ti) {
        element.setLabel(ti.getText());
        element.setTooltip(ti.getText());
        element.setIconURI((String)ti.getData("iconURI"));
    }

    IExecutionListener executionListener = new IExecutionListener() {
        @Override
        public void preExecute(String commandId, ExecutionEvent event) {
            lastExecutedCommand = commandId;

            Optional<Event> optional = OptionalInstance.of(event.getTrigger(), Event.class);
            optional.flatMap(e -> OptionalInstance.of(e.widget, Item.class))
                    .ifPresent(widgetItem -> AbstractLastExecutedCommandHadler.this.updateElement(widgetItem));
        }

        @Override
        public void postExecuteSuccess(String commandId, Object returnValue) {

        }

        @Override
        public void postExecuteFailure(String commandId, ExecutionException exception) {

        }

        @Override
        public void notHandled(String commandId, NotHandledException exception) {

        }
    };

    public AbstractLastExecutedCommandHadler(String defaultCommandId, ECommandService service, CommandRunner commandRunner) {
        this.lastExecutedCommand = defaultCommandId;
        this.commandRunner = commandRunner;
        this.service = service;

        // getCommandsToObserve runs from this constructor, before subclass fields are initialised,
        // so implementations must not rely on them.
        for (String id : getCommandsToObserve()) {
            service.getCommand(id).addExecutionListener(executionListener);
        }
    }

    @Execute
    public void execute(FeatureSupport featureSupport, SchemaCompareEditorInput input) {
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        commandRunner.execute(this.lastExecutedCommand);
    }

    @PreDestroy
    public void dispose() {
        // Must list the same ids as at construction, or listeners stay attached.
        for (String id : getCommandsToObserve()) {
            service.getCommand(id).removeExecutionListener(executionListener);
        }
    }

    protected abstract List<String> getCommandsToObserve();
}
