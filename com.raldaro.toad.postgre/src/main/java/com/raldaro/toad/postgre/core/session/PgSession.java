/*
 * Represents one server backend session whose attributes are keyed by
 * PgSessionAttributeDefinition, with the PID attribute serving as its id. The kill and cancel
 * scripts put that PID into pg_terminate_backend or pg_cancel_backend calls. The state and
 * backend-type attributes decide whether the session counts as active or as background.
 */
package com.raldaro.toad.postgre.core.session;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.session.AbstractSession;
import com.raldaro.toad.core.session.SessionAttribute;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.text.MessageFormat;
import java.util.Optional;

public class PgSession extends AbstractSession {

	public PgSession(IConnector connector, Integer id) {
		super(connector, id);
	}
	  
	@Override
	public SessionAttribute getAttribute(int index) {
		// The index is the enum ordinal, so reordering the enum constants changes which attribute
		// an index returns. An index out of range throws ArrayIndexOutOfBoundsException.
		return getAttribute(PgSessionAttributeDefinition.values()[index]);
	}

	@Override
	public Number getID() {
		return (Number) getAttribute(PgSessionAttributeDefinition.PID).getVal();
	}

	@Override
	protected ISqlScript getKillScript() {
		SqlScript script = new SqlScript();
		// The PID is converted with toString instead of being passed as a Number, because
		// MessageFormat would add grouping: 12345 would become "12,345" and the SQL would be
		// invalid.
		String pid = ((Number) getAttribute(PgSessionAttributeDefinition.PID).getVal()).toString();
		script.append(MessageFormat.format(KILL_SCRIPT, pid));
		return script;
	}

	@Override
	public boolean isActive() {
		// A null state becomes the empty string, which matches no case, so the session counts as
		// inactive.
		String state = Optional.ofNullable((String)sessionAttributes.get(PgSessionAttributeDefinition.STATE).getVal()).orElse("");
	    switch (state) {
	    // The comparison is exact and case-sensitive: "idle in transaction" or "Active" returns
	    // false.
	    case ACTIVE:
	    case FASTPATH_FUNCTION_CALL:
	        return true;
	    default:
	        return false;
	    }
	}

	@Override
	public boolean isBackground() {
		// When no backend-type attribute exists, which is the case before server version 10, an
		// empty attribute takes its place and the result is false.
		SessionAttribute backendAttribute = Optional.ofNullable(sessionAttributes.get(PgSessionAttributeDefinition.BACKEND_TYPE))
												.orElse(new SessionAttribute("", LocaleDateFormatter.getInstance()));
		// This is a prefix match, so any backend type that begins with "background", such as
		// "background worker", counts.
		return Optional.ofNullable(backendAttribute.getVal()).orElse("").toString().startsWith(BACKGROUND);
	}

	@Override
	public boolean isKilled() {
		return false;
	}

	@Override
	public boolean isKillEnabled() {
		// Killing is allowed only once a PID value is present.
		if(getValue(PgSessionAttributeDefinition.PID)!=null) {
			return true;
		}
		return false;
	}

	@Override
	protected void setID(Integer id) {
		setAttribute(PgSessionAttributeDefinition.PID, id);
	}

	@Override
	protected ISqlScript getCancelQueryScript() {
		SqlScript script = new SqlScript();
		String pid = ((Number) getAttribute(PgSessionAttributeDefinition.PID).getVal()).toString();
		script.append(MessageFormat.format(CANCEL_QUERY_SCRIPT, pid));
		return script;
	}
	
	private static final String ACTIVE					= "active";
	private static final String BACKGROUND				= "background";
	private static final String FASTPATH_FUNCTION_CALL 	= "fastpath function call";
	private static final String KILL_SCRIPT 			= "SELECT pg_terminate_backend({0});";
	private static final String CANCEL_QUERY_SCRIPT 	= "SELECT pg_cancel_backend({0});";
}
