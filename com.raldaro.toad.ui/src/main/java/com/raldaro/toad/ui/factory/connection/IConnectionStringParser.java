/*
 * Fills a settings bean from a connection string. DEFAULT leaves the bean unchanged and never
 * throws.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;

public interface IConnectionStringParser {

    IConnectionStringParser DEFAULT = (connectionString, connectionSettigns) -> {
      // doing nothing
    };

    void parse(String connectionString, ConnectionSettingsBean connectionSettigns) throws ConnectionStringParserException;
}
