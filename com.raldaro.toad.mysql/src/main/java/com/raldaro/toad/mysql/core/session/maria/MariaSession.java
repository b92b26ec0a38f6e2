/*
 * Represents a MariaDB session, storing its values under MariaSessionAttributeDefinition keys.
 * Because those keys are a separate enum type from the MySQL ones, the ID, COMMAND and
 * kill-related methods are overridden to look up the MariaDB keys. Background detection is
 * switched off, and the kill script is rebuilt from the MariaDB ID attribute.
 */
package com.raldaro.toad.mysql.core.session.maria;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.session.SessionAttribute;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.mysql.core.session.MySqlSession;

public class MariaSession extends MySqlSession {
    public MariaSession(IConnector connector, Integer id) {
        super(connector, id);
    }

    @Override
    public Number getID() {
        // Reads ID through the MariaDB key; the MySQL ID constant is a different object and would
        // not find this value.
        return (Number) getAttribute(MariaSessionAttributeDefinition.ID).getVal();
    }

    @Override
    public boolean isActive() {
        // Active means COMMAND is present and not exactly "Sleep"; a missing COMMAND counts as
        // idle.
        SessionAttribute commandAttr = sessionAttributes.get(MariaSessionAttributeDefinition.COMMAND);
        if (commandAttr != null && !"Sleep".equals(commandAttr.getVal())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isBackground() {
        // Returns false in every case; the MariaDB attribute set has no TYPE key to test.
        return false;
    }

    @Override
    public boolean isKilled() {
        return false;
    }

    @Override
    public boolean isKillEnabled() {
        if (getValue(MariaSessionAttributeDefinition.ID) != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void setID(Integer id) {
        setAttribute(MariaSessionAttributeDefinition.ID, id);
    }

    @Override
    public SessionAttribute getAttribute(int id) {
        // Indexes the MariaDB enum, so 8 selects TIME_MS; an index outside 0 to 15 throws
        // ArrayIndexOutOfBoundsException.
        MariaSessionAttributeDefinition definition = MariaSessionAttributeDefinition.values()[id];
        return getAttribute(definition);
    }

    @Override
    protected ISqlScript getKillScript() {
        SqlScript script = new SqlScript();
        // %d needs an integral ID; an ID of 7 yields "KILL CONNECTION 7".
        script.append(String.format("KILL CONNECTION %d", getAttribute(MariaSessionAttributeDefinition.ID).getVal()));
        return script;
    }
}
