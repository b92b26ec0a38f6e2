package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.core.IConnector;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;

/**
 * A handler with MenuItem parameter.
 * Posts the connector stored in the given MenuItem as the connection whose results are presented.
 *
 */
public class ConnectorSwitchHandler {

    public static final String CONNECTOR_KEY = "CONNECTOR_KEY"; //$NON-NLS-1$

    @Inject
    private IEventBroker eventBroker;

    @Execute
    public void execute(MMenuItem menuItem) {
        // The connector is put into the menu item's transient data under CONNECTOR_KEY by
        // RunViewSelectConnectionContributionItem; the cast relies on that.
        IConnector connector = (IConnector) menuItem.getTransientData().get(CONNECTOR_KEY);
        // The topic string must match the subscriber in the run view.
        eventBroker.post("RUN_EXECUTABLE/CONNECTION_CHANGED", connector); //$NON-NLS-1$
    }
}
