package com.raldaro.toad.execution.sql;

import com.raldaro.toad.core.IConnector;

/**
 * Stores objects that describes a properties of SQL script like connection, data base
 * on which connection is set, and text of SQL script.
 */
public class SqlScriptProperties {

    /**
     * SQL script that contains scripts to execute.
     */
    private ISqlScript sqlScript;
    /**
     * Connector which is connected to some data base.
     */
    private IConnector connector;

    /**
     * @return SQL script that contains scripts to execute.
     */
    public ISqlScript getSqlScript() {
        return sqlScript;
    }

    /**
     * Setter for SQL script that contains scripts to execute.
     * 
     * @param value the new value
     */
    public void setSqlScript(ISqlScript value) {
        this.sqlScript = value;
    }

    /**
     * @return Connector which is connected to some data base.
     */
    public IConnector getConnector() {
        return connector;
    }

    /**
     * Setter for connector
     * 
     * @param value the new value
     */
    public void setConnector(IConnector value) {
        this.connector = value;
    }

}
