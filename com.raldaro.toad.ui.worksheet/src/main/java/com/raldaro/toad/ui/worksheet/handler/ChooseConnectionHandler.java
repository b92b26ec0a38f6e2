/*
 * Switches the worksheet to the connection whose UUID arrives as a command parameter. The
 * connection is looked up through the injected connection service, and the command is always
 * enabled.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ChooseConnectionHandler {

    @Inject
    private IConnectionService connectionService;

    @SuppressWarnings("squid:S1172")
    @Execute
    public void execute(@Named("com.raldaro.toad.commandparameter.connector-uuid") String connectorUUID, IWorksheetPart worksheetPart) {
        // UUID.fromString throws IllegalArgumentException on a malformed parameter and
        // NullPointerException on null. The looked-up connector is passed on exactly as returned.
        IConnector connector = connectionService.getConnection(UUID.fromString(connectorUUID));
        worksheetPart.changeConnector(connector);
    }

    @CanExecute
    public boolean canExecute() {
        return true;
    }

}
