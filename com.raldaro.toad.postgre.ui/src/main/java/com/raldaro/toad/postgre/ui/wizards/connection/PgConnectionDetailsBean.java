/*
 * Creates PostgreSQL connection details with autocommit enabled by default.
 */
package com.raldaro.toad.postgre.ui.wizards.connection;

import com.raldaro.toad.ui.connection.wizards.ConnectionDetailsBean;

public class PgConnectionDetailsBean extends ConnectionDetailsBean {

    public PgConnectionDetailsBean() {

        setEnableAutocommit(Boolean.TRUE);
    }
}
