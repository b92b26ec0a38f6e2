/*
 * Removes the selected connections after confirmation and skips any that are logged on. Connectors
 * of one particular origin get a dedicated removal dialog. The others get a generic confirm dialog
 * only when the confirm-drop preference is on. Each removal clears the connector's saved UI state,
 * removes the connector from the connection service and posts a drop event.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.handlers.e4.AbstractConnectionHandler;
import com.raldaro.toad.ui.state.UIStateHelper;
import com.raldaro.toad.ui.view.connection.dialogs.RemoveToadConnDialog;

import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;

/**
 * Removes a connection.
 */
public class RemoveConnectionHandler extends AbstractConnectionHandler {
    @Inject
    private IConnectionService connectionService;

    @Execute
    protected void execute() {
        runSafely(this::removeSelectedConnections);
    }

    private void removeSelectedConnections() {
        for(IConnector connector : getSelectedConnectors()) {
            if(connector.isLoggedOn())
                continue;

            // Connectors of this origin always go through their own dialog, whatever the
            // confirm-drop preference says, and are removed only when that dialog returns true.
            if(connector.getOrigin() == Origin.TOAD) {
                if(RemoveToadConnDialog.open(getShell()))
                    removeConnection(connector);

                continue;
            }

            boolean confirm = EdgePreferences.getInstance().isConfirmDrop();
            // With the preference off, the connector is removed without asking.
            if(confirm && !SheetMessageDialog.openConfirm(getShell(), "Confirm", NLS.bind("Remove connection {0}?", connector.getName())))
                continue;

            removeConnection(connector);
        }
    }

    /**
     * Runs once per removed connector, so removing three connectors posts three drop events. The
     * UI state is cleared before the service removal.
     */
    private void removeConnection(IConnector connector) {
        removeConnectionState(connector);
        connectionService.removeConnection(connector);
        publishConnectionDropEvent();
    }

    private void publishConnectionDropEvent() {
        ReactiveEventBuilder builder = new ReactiveEventBuilder("Connection.Drop");
        EventBroker.getInstance().post(builder.build());
    }

    /**
     * Rebuilds the connector's UI-state settings as a fresh UI_STATE root. The new root keeps
     * every section except the one named after the connector's UUID and is then saved back. Only
     * sections are carried over, not values stored directly on the old root.
     */
    private void removeConnectionState(IConnector connector) {
        IDialogSettings settings = UIStateHelper.getSettings(connector);
        IDialogSettings newSettings = new DialogSettings("UI_STATE");

        for(IDialogSettings section : settings.getSections()) {
            if(!section.getName().equals(connector.getUUID().toString()))
                newSettings.addSection(section);
        }

        UIStateHelper.saveSettings(connector, newSettings);
    }

    @CanExecute
    public boolean canExecute() {
        // Enabled when at least one selected connector is not logged on and is neither CONNECTING
        // nor DISCONNECTING. An empty selection disables the command.
        Set<IConnector> selectedConnections = getSelectedConnectors()
            .stream()
            .filter(item ->
                !(item.isLoggedOn() ||
                  item.getStatus() == ConnectorStatus.CONNECTING ||
                  item.getStatus() == ConnectorStatus.DISCONNECTING))
            .collect(Collectors.toSet());

        return selectedConnections.isEmpty() == false;
    }
}
