/*
 * Base for a database session. It holds its connector and a map of attribute values keyed by
 * definition, while subclasses supply the ID, the state flags and the SQL scripts that kill the
 * session or cancel its query. kill and cancelQuery both run the subclass script through the
 * connector's executor pool. They report success by whether the script recorded an execution
 * exception.
 */
package com.raldaro.toad.core.session;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.util.Collection;
import java.util.HashMap;

public abstract class AbstractSession {
    private final IConnector cn;

    /**
     * One SessionAttribute per definition. setAttribute reuses an existing entry, so that entry's
     * changed flag compares against the previous value.
     */
    protected final HashMap<ISessionAttributeDefinition, SessionAttribute> sessionAttributes = new HashMap<>();

    public AbstractSession(IConnector cn, Integer sid) {
        // setID runs before cn is assigned, so a subclass's setID cannot use the connector.
        setID(sid);
        this.cn = cn;
    }

    public abstract SessionAttribute getAttribute(int columNum);

    public SessionAttribute getAttribute(ISessionAttributeDefinition attributeDef) {
        return sessionAttributes.get(attributeDef);
    }

    protected abstract ISqlScript getKillScript();

    protected abstract ISqlScript getCancelQueryScript();

    public abstract Number getID();

    protected Object getValue(ISessionAttributeDefinition attributeDef) {
        SessionAttribute sessionAttribute = sessionAttributes.get(attributeDef);
        // Returns null both when the attribute was never set and when it was set to null.
        if (sessionAttribute == null) {
            return null;
        }
        return sessionAttribute.getVal();
    }

    public abstract boolean isActive();

    public abstract boolean isBackground();

    public abstract boolean isKilled();

    public abstract boolean isKillEnabled();
    
    public boolean isCancelQueryEnabled() {
        return isActive();
    }

    public boolean kill(ILogSource logSource) {
        ISqlScript script = getKillScript();
        cn.getExecutorPool().execute(script.getCommands(), logSource, ExecutorOperationPriority.STATEMENT_EXECUTION);
        // Success is read from the script's own exception state after execute, not from anything
        // execute returns.
        return !script.hasExecutionException();
    }

    public boolean cancelQuery(ILogSource logSource) {
        ISqlScript script = getCancelQueryScript();
        cn.getExecutorPool().execute(script.getCommands(), logSource, ExecutorOperationPriority.STATEMENT_EXECUTION);
        return !script.hasExecutionException();
    }
    
    public void setAttribute(ISessionAttributeDefinition attributeDef, Object value) {
        if (!sessionAttributes.containsKey(attributeDef)) {
            sessionAttributes.put(attributeDef, new SessionAttribute(value, LocaleDateFormatter.getInstance()));
        } else {
            sessionAttributes.get(attributeDef).setVal(value);
        }
    }
    
    protected abstract void setID(Integer sid);

    public Collection<SessionAttribute> getSessionAttributes()  {
        return sessionAttributes.values();
    }
}
