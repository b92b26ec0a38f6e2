/*
 * Rebuilds a dynamic menu each time it is about to show, with one entry per logged-on connection.
 * Each entry shows the connection's name and decorated image and points at the choose-connection
 * command found in the application model. It passes the connection's UUID as the command
 * parameter, so the handler knows which connection was picked.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.commands.MCommand;
import org.eclipse.e4.ui.model.application.commands.MParameter;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

public class WorksheetChooseConectionContribution {

    @Inject
    private EModelService modelService;

    @Inject
    private IConnectionService connectionService;

    @Inject
    private MApplication app;

    @AboutToShow
    public void aboutToShow(List<MMenuElement> items) {
        // Connections that are not logged on get no entry, so if none are logged on no items are
        // added.
        connectionService.getConnections().stream()
                .filter(IConnector::isLoggedOn)
                .map(this::createMenuItem)
                .forEach(items::add);

    }

    private MMenuElement createMenuItem(IConnector connector) {
        MHandledMenuItem item = modelService.createModelElement(MHandledMenuItem.class);
        item.setLabel(connector.getName());
        // The icon is looked up by its registry name, turned into a URL and stored in external
        // form, because model icons are given as URIs.
        item.setIconURI(ImageRegistryWrapper.getURL(ConnectionColorImageFactory.getDecoratedConnectionImageAdapter(connector).getName()).toExternalForm());
        item.setCommand(findChooseConnectionCommand());
        item.getParameters().add(createConnectorParameter(connector));
        return item;
    }

    private MCommand findChooseConnectionCommand() {
        // Returns the first matching command, or null if the model has none.
        for (MCommand c : modelService.findElements(app, "com.raldaro.toad.command.choose-connection", MCommand.class, null)) {
            return c;
        }
        return null;
    }

    private MParameter createConnectorParameter(IConnector connector) {
        MParameter parameter = modelService.createModelElement(MParameter.class);
        parameter.setName("com.raldaro.toad.commandparameter.connector-uuid");
        parameter.setValue(connector.getUUID().toString());
        return parameter;
    }

}
