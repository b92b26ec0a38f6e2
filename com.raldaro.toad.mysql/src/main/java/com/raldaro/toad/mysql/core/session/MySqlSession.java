/*
 * Represents one MySQL server session whose values live in the inherited sessionAttributes map,
 * keyed by MySqlSessionAttributeDefinition. The COMMAND, TYPE and ID attributes are read back to
 * decide whether the session is active, is a background thread, or can be killed.
 * MySqlSessionProvider fills those attributes from query rows. The same ID value is formatted into
 * KILL statements that end either the whole connection or only its running query.
 */
package com.raldaro.toad.mysql.core.session;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.session.AbstractSession;
import com.raldaro.toad.core.session.SessionAttribute;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;

public class MySqlSession extends AbstractSession {
    public MySqlSession(IConnector connector, Integer sessionId) {
        super(connector, sessionId);
    }

    public Number getID() {
        // The stored ID value is cast to Number, so whatever put it there (setID or a dataset
        // column) must supply a numeric object.
        return (Number) getAttribute(MySqlSessionAttributeDefinition.ID).getVal();
    }

    public boolean isActive() {
        SessionAttribute commandAttr = sessionAttributes.get(MySqlSessionAttributeDefinition.COMMAND);
        // A missing COMMAND attribute counts as idle; any other command text, such as "Query",
        // counts as active, while exactly "Sleep" does not.
        if (commandAttr != null && !"Sleep".equals(commandAttr.getVal())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isBackground() {
        SessionAttribute typeAttr = sessionAttributes.get(MySqlSessionAttributeDefinition.TYPE);
        // TYPE is filled only by the provider's performance_schema path, so sessions read from the
        // plain process list never count as background.
        if (typeAttr != null && "BACKGROUND".equals(typeAttr.getVal())) {
            return true;
        }
        return false;
    }

    public boolean isKilled() {
        return false;
    }

    public boolean isKillEnabled() {
        // Killing is offered as soon as any ID value is present, whatever the session state.
        if (getValue(MySqlSessionAttributeDefinition.ID) != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void setID(Integer id) {
        setAttribute(MySqlSessionAttributeDefinition.ID, id);
    }

    public SessionAttribute getAttribute(int id) {
        // The int is an enum ordinal, so 4 selects COMMAND; an index outside 0 to 13 throws
        // ArrayIndexOutOfBoundsException.
        MySqlSessionAttributeDefinition definition = MySqlSessionAttributeDefinition.values()[id];
        return getAttribute(definition);
    }

    protected ISqlScript getKillScript() {
        SqlScript script = new SqlScript();
        // %d only accepts an integral value; an ID of 42 yields "KILL CONNECTION 42".
        script.append(String.format("KILL CONNECTION %d", getAttribute(MySqlSessionAttributeDefinition.ID).getVal()));
        return script;
    }

    protected ISqlScript getCancelQueryScript() {
        SqlScript script = new SqlScript();
        // KILL QUERY targets only the statement running in that connection and leaves the
        // connection itself in place.
        script.append(String.format("KILL QUERY %d", getAttribute(MySqlSessionAttributeDefinition.ID).getVal()));
        return script;
    }
}
