package com.raldaro.toad.execution.executor;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.AbstractExecutable;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.sql.internal.W;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.logging.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.Savepoint;

/**
 * Abstract implementation for an IExecutor
 * 
 */

public abstract class AbstractExecutor implements IExecutor {
	/**
	 * registered command execution listeners.
	 */
	final ListenerList<ICommandExecutionListener> listeners = new ListenerList<ICommandExecutionListener>();

	@Override
	public final void addListener(final ICommandExecutionListener listener) {
		this.listeners.add(listener);
	}

	protected static final Logger logger = Logger.getLogger(AbstractExecutor.class);

	private String password;
	
	protected ConnectorProperties	 properties;
	protected String				 user;

	/**
	 * checks whether we should attempt to reconnect after an exception. handles
	 * SQLRecoverableException but also custom checks based on exception class
	 * 
	 * @param t
	 *            the exception
	 * @return true if we should attempt to reconnect. 
	 */
	protected boolean shouldReconnect(final Throwable t) {
		if (t instanceof SQLRecoverableException) {
			return true;
		}
		
		// Only the direct cause is checked, so an IOException nested two or more levels deep does
		// not trigger a reconnect unless its wrapper matches a later check.
		if(t.getCause() instanceof EOFException)
			return true;
		
		if(t instanceof EOFException)
			return true;
		
		if(t.getCause() instanceof IOException)
			return true;
		
		if(t instanceof IOException)
			return true;
		
		// Any exception whose class name contains "connection" in any case counts as a lost
		// connection, so renaming a custom exception class changes reconnect behaviour.
		if(t.getClass().getName().toLowerCase().contains("connection"))
			return true;
		
		// The message check is null-guarded because many exceptions carry no message; a match on
		// "connection" anywhere in the text is enough.
		if(t.getMessage() != null && t.getMessage().toLowerCase().contains("connection"))
			return true;
		
		
		return false;
	}
	
	
	
	/**
	 * notifies the listeners and the event's command of an execution event
	 * 
	 * @param event
	 *            the event
	 * @param notifySqlRecallListener
	 *            whether SQL history listeners are notified too
	 */
	protected final void fireExecutionEvent(final CommandExecutionEvent event, final boolean notifySqlRecallListener) {
		for (final ICommandExecutionListener listener : this.listeners) {
			// When notifySqlRecallListener is false, only SQL history listeners are skipped; every
			// other listener still receives the event.
			if (notifySqlRecallListener
					|| (listener.getListenerType() != ICommandExecutionListener.CommandExecutionListenerType.SQL_HISTORY_LISTENER)) {
				listener.handleEvent(event);
			}
		}

		// The command must be an AbstractExecutable here; any other IExecutable implementation
		// makes this cast throw ClassCastException.
		if (event.getCommand() != null) {
			// Fire execution event to IExecutable command itself
			((AbstractExecutable) event.getCommand()).fireSqlExecutionEvent(event);
		}
	}

	@Override
	public IConnector getConnector() {
		return this.connector;
	}
	
	protected abstract void handleDatabaseSpecificExceptions(final IExecutable command, int resultSetType, int resultSetConcurrency, final SQLException se) throws SQLException;

	protected boolean			loggedOn	= false;

	/**
	 * true after successful logon. set by reconnect()
	 * 
	 */
	@Override
	public final boolean isLoggedOn() {
		return this.loggedOn;
	}

	IConnector	connector;

	static final String	AN_INTERNAL_JDBC_ERROR_HAS_OCCURED_RECONNECT_TO_DATABASE	= "An internal JDBC error has occurred.\nReconnect to Database.";

	@Override
	public abstract void logoff();

	/**
	 * does the logon:
	 * 1. keep a reference to the connector
	 * 2. do an initial logoff
	 * 3. do the actual connect, set loggedOn
	 * 4. fire event logon
	 */
	@Override
	public final void logon(final IConnector connector) throws ExecutionException {
		this.connector = connector;
		this.properties = connector.getProperties();
		this.user = connector.getUserName();
		// The connector must be an AbstractConnector or this cast fails; the stored password is
		// later passed through W.d in getPassword together with the "uuid" property.
		this.password = (((AbstractConnector) connector).getPassword());
		
		// Logging off first means calling logon on an executor that is already connected drops the
		// old session before a new one is opened.
		logoff();

		reconnect();
		// The logon event goes to all listeners, SQL history ones included, and only after
		// reconnect succeeded; a failed reconnect throws before any event is fired.
		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.ON_LOGON, null), true);

	}

	@Override
	public final synchronized void reconnect() throws ExecutionException {
		// loggedOn is cleared before the attempt, so if doReconnect throws, the executor reports
		// logged off; it becomes true only when doReconnect returns normally.
		this.loggedOn=false;
		doReconnect();
		this.loggedOn=true;
	}

	@Override
	public final void removeListener(final ICommandExecutionListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void suspend() {
		logoff();
	}

	@Override
	public <T> T getAdapter(final Class<T> adapter) {
		return null;
	}

	protected abstract void doReconnect() throws ExecutionException;

	@Override
	public void setAutoCommit(boolean autocommit) throws ExecutionException {
		
	}

	@Override
	public Savepoint setSavepoint(String savepoint) throws ExecutionException {
		return null;
	}

	@Override
	public void setCatalog(String catalog) throws ExecutionException {
		
	}
	
	protected int getDefaultResultSetType() {
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	protected boolean isSpecificCommandExecutionEnabled() {
		return false;
	}
	
	protected String getPassword() {
		// properties is set only by logon, so calling this before logon throws
		// NullPointerException.
		return W.decrypt(properties.getProperty("uuid"), password);
	}

}
