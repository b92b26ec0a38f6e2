/*
 * Describes one recorded SQL execution: its raw and normalized source, schema, timestamp,
 * connection UUID, execution count, pin flag and status. Status holds one of the constants
 * RUNNING, SUCCEEDS or FAILED, and equals and hashCode are redeclared so that implementations
 * define item identity.
 */
package com.raldaro.toad.ui.view.history;

import java.util.Date;
import java.util.UUID;

public interface ISqlHistoryItem
{
	public static final int RUNNING = 0;
	public static final int SUCCEEDS = 1;
	public static final int FAILED = 2;
	
	@Override
	public abstract boolean equals(Object obj);

	public abstract int getExecutions();

	public abstract String getNormalizedSource();

	public abstract String getSchemaName();

	public abstract String getSqlSource();

	public abstract int getStatus();

	public abstract Date getTimestamp();

	public abstract UUID getUUID();

	@Override
	public abstract int hashCode();

	public abstract boolean isPinned();

	public abstract void setExecutions(int executions);

	public abstract void setPinned(boolean pinned);

	public abstract void setStatus(int status);
}
