/*
 * Turns a ConnectionBean into ConnectorProperties, with or without a connector. DEFAULT ignores
 * the bean and returns a new anonymous ConnectorProperties subclass on each call, adding nothing
 * to it.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

public interface IConnectionBeanToPropertiesConvertor {

    IConnectionBeanToPropertiesConvertor DEFAULT = new IConnectionBeanToPropertiesConvertor() {

        @Override
        public ConnectorProperties convert(ConnectionBean connectionBean) {
            return new ConnectorProperties() {

                private static final long serialVersionUID = 1124982983012953334L;
            };
        }

        @Override
        public ConnectorProperties convert(ConnectionBean connectionBean, IConnector connector) {
            // The connector is not used, so both overloads give the same kind of result.
            return convert(connectionBean);
        }
    };

    ConnectorProperties convert(ConnectionBean connectionBean);

    ConnectorProperties convert(ConnectionBean connectionBean, IConnector connector);
}
