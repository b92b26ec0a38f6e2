/*
 * Pre-fills new PostgreSQL connection settings with user name and password "postgres" and the
 * standard PostgreSQL port 5432.
 */
package com.raldaro.toad.postgre.ui.wizards.connection;

import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;

public class PgConnectionSettingsBean extends ConnectionSettingsBean {
	
	private static final String POSTGRES = "postgres";
	private static final Integer DEFAULT_PORT = 5432;

    /**
     * Sets these defaults once, at construction; the user can later overwrite any of them through
     * the inherited setters.
     */
    public PgConnectionSettingsBean() {

        setUserName(POSTGRES);
        setPassword(POSTGRES);
        setPort(DEFAULT_PORT);
    }
}
