/*
 * Holds the outcome of one command execution: a single result object read back through typed
 * getters that check its type and cast it, plus start time, duration, an optional
 * CommandExecutionException, string-keyed metadata, the executed text and the JDBC Statement used.
 * The result starts as a private sentinel, so isValid stays false until set receives a non-null
 * object. A typed getter throws IllegalStateException when the stored object has another type.
 * close releases and forgets the statement, and copy takes over another result's fields.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.execution.CommandExecutionException;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ExecutionResult implements IExecutionResult {

	private static class InvalidResultException extends IllegalStateException {

		private static final long serialVersionUID = 1L;

		static IllegalStateException createException() {
			return new InvalidResultException();
		}

		private InvalidResultException() {
			super("No such result format!");
		}
	}

	/**
	 * The sentinel is compared by identity in isValid, which separates "never set" from any real
	 * result, since set ignores null.
	 */
	private static Object INVALID_RESULT = new Object();

	private boolean isResultSet = false;

	private HashMap<String, Object> metaData = new HashMap<>();
	private Object result = INVALID_RESULT;
	private CommandExecutionException exception;
	private long executionTime;
	private long startTime;

	private Statement stmt = null;
	private String executedStatement;

	public ExecutionResult() {
	}

	@Override
	public void addMetaData(String id, Object value) {
		metaData.put(id, value);
	}

	@Override
	public boolean getBoolean() {
		if (result instanceof Boolean)
			return (Boolean) result;
		else
			throw InvalidResultException.createException();
	}

	@Override
	public Collection<?> getCollection() {
		if (result instanceof Collection)
			return (Collection<?>) result;
		else
			throw InvalidResultException.createException();
	}

	@Override
	public <T> Collection<T> getCollection(Class<T> objectType) {
		// The cast is unchecked: objectType only drives type inference, so elements of the wrong
		// type surface later as a ClassCastException where they are used.
		if (result instanceof Collection)
			return (Collection<T>) result;
		else
			throw InvalidResultException.createException();
	}

	@Override
	public double getDouble() {
		if (result instanceof Double)
			return (Double) result;
		else
			throw InvalidResultException.createException();
	}

	@Override
	public Map<String, Object> getMap() {
		if (result instanceof Map)
			return (Map<String, Object>) result;
		else
			throw InvalidResultException.createException();
	}

	@Override
	public Object getMetaData(String id) {
		return metaData.get(id);
	}

	@Override
	public int getRecordCount() {
		return 0;
	}

	@Override
	public <T> T get(Class<T> resultType) {
		// The match is against the runtime class, so a supertype matches too, for example
		// get(List.class) on a stored ArrayList.
		if (resultType.isAssignableFrom(result.getClass()))
			return (T) result;
		else
			throw InvalidResultException.createException();
	}

	@Override
	public String getString() {
		return result.toString();
	}

	@Override
	public Collection<String> getStringCollection() {
		if (result instanceof Collection)
			return (Collection<String>) result;
		else
			throw InvalidResultException.createException();
	}

	@Override
	public boolean hasExecutionException() {
		if (exception != null) {
			return true;
		}

		return false;
	}

	@Override
	public long getExecutionTime() {
		return executionTime;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public void setException(CommandExecutionException exception) {
		this.exception = exception;
	}

	@Override
	public void setExecutionStart(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public void setExecutionTime(long executionTime) {
		this.executionTime = executionTime;
	}

	@Override
	public CommandExecutionException getException() {
		return exception;
	}

	@Override
	public Statement getStatement() {
		return stmt;
	}

	public void setStatement(Statement stmt) {
		this.stmt = stmt;
	}

	/**
	 * A failing close is ignored, and stmt is cleared in either case, so a second call does
	 * nothing.
	 */
	public void close() {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}

			stmt = null;
		}
	}

	@Override
	public void set(Object resultObject, boolean isResultSet) {
		// A null argument leaves both the previous result and the isResultSet flag unchanged, so a
		// result cannot be reset to invalid.
		if (resultObject != null) {
			result = resultObject;
			this.isResultSet = isResultSet;
		}
	}

	public void copy(ExecutionResult result) {
		if (result != null) {
			this.exception = result.getException();
			// The metadata map and the statement are shared by reference, so metadata added to
			// either object shows in both, and closing one closes the other's Statement too.
			this.metaData = result.metaData;
			this.result = result.result;
			this.startTime = result.startTime;
			this.executionTime = result.getExecutionTime();
			this.stmt = result.getStatement();
		}
	}

	@Override
	public boolean isValid() {
		if (result != INVALID_RESULT) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isResultSet() {
		return isResultSet;
	}

	@Override
	public String getExecutedStatement() {
		return executedStatement;
	}

	@Override
	public void setExecutedStatement(String executedStatement) {
		this.executedStatement = executedStatement;

	}
}
