/*
 * Handles a LogonConnectionRestoredEvent by scheduling a background job that brings one editor of
 * the restored connector to the front. The job uses the editor last recorded by UiService when the
 * connector asks to restore or force-restore its UI state, and falls back to the connector's first
 * editor. Otherwise it goes straight to the first editor. Activation runs synchronously on the UI
 * thread: the part is made visible, then focused if it is already active, or else activated
 * through EditorsFactory.
 */
package com.raldaro.toad.ui.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.LogonConnectionRestoredEvent;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.ui.api.PartFocusControl;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.ui.services.e4.EditorsService;

import java.util.Optional;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

@Creatable
@Singleton
public class AfterConnectionRestoreStrategy extends EventHandler {

    @Inject
    private UiService uiService;

    @Inject
    private EditorsService editorsService;

    @Inject
    private UISynchronize uiSync;

    @Inject
    private EditorsFactory editorsFactory;

    private class ActivateEditorJob extends Job {
        private final IConnector connector;

        public ActivateEditorJob(IConnector connector) {
            // The job name used for progress reporting includes the connector's name.
            super(String.format("Activating editor for %s", connector.getName()));
            this.connector = connector;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // Example: with restore off but force restore on, the last editor id is still looked
            // up. If no part matches that id, the first editor is used. With both flags off the
            // lookup is skipped.
            if (connector.isRestoreUiState() || connector.isForceRestore()) {
                String lastEditorId = uiService.getLastEditorId(connector);
                editorsService.getEditorPart(connector.getUUID(), lastEditorId)
                    .ifPresentOrElse(this::activatePart, () -> activateFirst(connector.getUUID()));
            } else {
                activateFirst(connector.getUUID());
            }
            return Status.OK_STATUS;
        }

        private void activateFirst(UUID connectorUUID) {
            // When the connector has no editors, nothing is activated.
            editorsService.getAllEditorsForConnector(connectorUUID, false).findFirst().ifPresent(this::activatePart);
        }

        private void activatePart(MPart part) {
            // The job runs off the UI thread, so this switches to it and waits until visibility
            // and activation are done.
            uiSync.syncExec(() -> {
                if (!part.isVisible()) {
                    part.setVisible(true);
                }
                editorsService.getActiveEditor()
                    .ifPresentOrElse(activePart -> checkActiveEditor(activePart, part),
                        () -> editorsFactory.activatePart(part));
            });
        }

        private void checkActiveEditor(MPart activePart, MPart part) {
            // The part that is already active is not activated again. Its PartFocusControl gets
            // focus instead, when the part's context provides one.
            if (activePart.equals(part)) {
                final IEclipseContext context = part.getContext();
                PartFocusControl control = context.get(PartFocusControl.class);
                Optional.ofNullable(control).ifPresent(PartFocusControl::setFocus);
            } else {
                editorsFactory.activatePart(part);
            }
        }
    }

    @Override
    protected void run(IEvent event) {
        if (event instanceof LogonConnectionRestoredEvent) {
            LogonConnectionRestoredEvent restoredEvent = (LogonConnectionRestoredEvent) event;
            final IConnector connector = restoredEvent.getConnector();
            // Scheduled as a Jobs-framework job with a 1 ms delay, so the event handler returns
            // without waiting for editor activation.
            new ActivateEditorJob(connector).schedule(1L);
        }
    }
}
