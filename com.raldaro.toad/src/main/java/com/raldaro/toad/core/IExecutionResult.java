/*
 * Describes one execution outcome: a result object read through typed getters, start time and
 * duration, an optional CommandExecutionException, string-keyed metadata, the executed statement
 * text and the JDBC Statement. Producers call set, the timing setters and setException. In
 * ExecutionResult a typed getter throws IllegalStateException when the stored object has another
 * type, so isValid and isResultSet help a caller choose the right getter.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.execution.CommandExecutionException;

import java.sql.Statement;
import java.util.Collection;
import java.util.Map;

/**
 * Represents an execution result.
 * 
 */
public interface IExecutionResult {

	public void addMetaData(String id, Object value);

	public boolean getBoolean();

	public Collection<?> getCollection();

	public <T> Collection<T> getCollection(Class<T> objectType);

	public double getDouble();

	public Map<String, Object> getMap();

	public Object getMetaData(String id);

	public int getRecordCount();

	public <T> T get(Class<T> resultType);

	public String getString();

	public Collection<String> getStringCollection();

	public boolean hasExecutionException();

	public CommandExecutionException getException();

	public long getExecutionTime();

	public void setException(CommandExecutionException exception);

	public void setExecutionStart(long startTime);

	public void setExecutionTime(long executionTime);

	public long getStartTime();

	public Statement getStatement();

	public void set(Object resultObject, boolean isResultSet);

	public boolean isValid();

	public boolean isResultSet();

	public String getExecutedStatement();

	public void setExecutedStatement(String executedStatement);

}
