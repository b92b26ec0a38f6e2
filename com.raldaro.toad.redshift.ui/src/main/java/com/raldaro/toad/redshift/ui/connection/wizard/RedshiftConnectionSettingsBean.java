/*
 * Supplies the Redshift defaults for connection settings: host, user name and password start as
 * empty strings, and the port starts at 5439.
 */
package com.raldaro.toad.redshift.ui.connection.wizard;

import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;

public class RedshiftConnectionSettingsBean extends ConnectionSettingsBean {
    private final static Integer DEFAULT_PORT = 5439;

    public RedshiftConnectionSettingsBean() {
        super();
        setHost("");
        setUserName("");
        setPassword("");
        setPort(DEFAULT_PORT);
    }
}
