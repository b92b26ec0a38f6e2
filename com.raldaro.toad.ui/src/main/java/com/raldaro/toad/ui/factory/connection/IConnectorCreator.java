/*
 * Creates an IConnector from a ConnectionBean and a UUID. DEFAULT ignores both and returns
 * EmptyConnector.getInstance().
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

import java.util.UUID;

public interface IConnectorCreator {

    IConnectorCreator DEFAULT = (connectionBean, uuid) -> EmptyConnector.getInstance();

    IConnector create(ConnectionBean connectionBean, UUID uuid);
}
