/*
 * Builds a ConnectionBean from connector properties. DEFAULT ignores both arguments and returns a
 * new ConnectionBean.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

public interface IConnectionPropertiesToBeanConvertor {

    IConnectionPropertiesToBeanConvertor DEFAULT = (properties, connector) -> new ConnectionBean();

    ConnectionBean convert(ConnectorProperties properties, IConnector connector);
}
