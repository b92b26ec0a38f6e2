/*
 * Keeps a status-bar label in step with the auto-commit state of the active connection. The
 * injected active connector replaces the connector field and queues a refresh. Broker ObjectEvents
 * also queue a refresh, but only when their source is that same connector object. Each refresh
 * runs on the UI thread through UISynchronize, and the subscription lives from createGui until
 * dispose. Double-clicking the label runs the enable-auto-commit command.
 */
package com.raldaro.toad.edge.common.trims;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.broker.SynchronousDispatcher;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class AutoCommitTrimItem {

    @Inject
    private CommandRunner commandRunner;

    @Inject
    private UISynchronize uiSynchronize;

    private CLabel fLabel;
    private SynchronousDispatcher subscriber;
    /**
     * The field starts as the empty connector, so the refresh at the end of createGui has an
     * object to query before any connection is injected.
     */
    private IConnector connector = EmptyConnector.getInstance();

    @Inject
    @Optional
    public void connectionChanged(@Named("edge.ActiveConnection") final IConnector connector) {
        Logger.getLogger(getClass()).debug("Active connector changed: " + connector);
        this.connector = connector;
        // updateItem touches SWT widgets, so it is deferred to the UI thread rather than run on
        // the injecting thread.
        uiSynchronize.asyncExec(this::updateItem);
    }

    @PostConstruct
    public void createGui(final Composite parent) {
        final MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mouseDoubleClick(final MouseEvent e) {
                AutoCommitTrimItem.this.commandRunner.execute("toad.edge.rcp.enableAutoCommit");
            }
        };
        fLabel = new CLabel(parent, SWT.NONE);
        fLabel.addMouseListener(listener);
        // Every event is cast to ObjectEvent, which relies on the subscription below being made
        // for ObjectEvent.class. The source is compared by identity, so events from any other
        // connection are ignored.
        subscriber = new SynchronousDispatcher(event -> {
            ObjectEvent objectEvent = (ObjectEvent) event;
            if (objectEvent.getSource() == connector) {
                uiSynchronize.asyncExec(this::updateItem);
            }
        });
        EventBroker eventBroker = EventBroker.getInstance();
        eventBroker.subscribe(ObjectEvent.class, subscriber);
        // The initial state is painted at once instead of waiting for the first event.
        updateItem();
    }

    @PreDestroy
    private void dispose() {
        EventBroker eventBroker = EventBroker.getInstance();
        // The same subscriber instance registered in createGui is removed, so the broker stops
        // dispatching to this item.
        eventBroker.unsubscribe(ObjectEvent.class, subscriber);
    }

    private void updateItem() {
        // Queued refreshes can run after the label has been disposed, so they stop here.
        if (fLabel.isDisposed()) {
            return;
        }
        final String text = connector.getAutoCommitState().isEnabled() ? "AutoCommit ON" : "AutoCommit OFF";
        // Example: a logged-off connection whose state reports enabled gets the text "AutoCommit
        // ON", but the label is disabled and, through setVisible below, hidden.
        final boolean enabled = connector.isLoggedOn() && connector.getAutoCommitState().isSupported();
        // Redraw is suspended so the several property changes paint once. The finally block
        // restores it even if a getter throws.
        fLabel.setRedraw(false);
        try {
            fLabel.setImage(connector.getAutoCommitState().isEnabled() ? ImageAdapter.AUTOCOMMIT_ENABLED.getImage()
                    : ImageAdapter.AUTOCOMMIT_DISABLED.getImage());
            fLabel.setEnabled(enabled);
            fLabel.setText(text);
            fLabel.setToolTipText(text);
            fLabel.setForeground(Display.getDefault()
                    .getSystemColor(enabled ? SWT.COLOR_WIDGET_FOREGROUND : SWT.COLOR_DARK_GRAY));
            fLabel.setVisible(enabled);
            fLabel.pack();
        } finally {
            fLabel.setRedraw(true);
        }
    }
}
