/*
 * Holds one recorded SQL statement with its schema, creation time, run count, status and pin flag,
 * keyed by a UUID that is kept as a string. Equality and hashing combine that UUID with a
 * whitespace-collapsed form of the source. That form is computed on first use and cached in a
 * transient field, so two items match only when both the id and the normalized text match. Run
 * count, status and pin flag are the only mutable state; they change through setters and take no
 * part in equality.
 */
package com.raldaro.toad.ui.view.history;

import java.util.Date;
import java.util.UUID;

/**
 * An SQL statement recorded in the SQL history.
 */
public final class SqlHistoryItem implements ISqlHistoryItem {
    /**
     * Stored in its string form; getUUID parses it back into a new UUID object on every call.
     */
    private final String uuid;
    private final String schemaName;
    private final String sqlSource;
    private final Date timestamp;

    /**
     * A new item starts at 1; setExecutions overwrites it without any range check.
     */
    private int executions = 1;
    private int status = 0;
    private boolean pinned = false;
    /**
     * Cache for getNormalizedSource, filled on first call. It is transient, so serialization skips
     * it and it is rebuilt on demand afterwards.
     */
    private transient String normalizedSource = null;

    public SqlHistoryItem(UUID uuid, String schemaName, String sqlSource) {
        this.uuid = uuid.toString();
        this.schemaName = schemaName;
        this.sqlSource = sqlSource;
        // The timestamp is the construction time and has no setter, so it never changes.
        this.timestamp = new Date();
    }

    // Override only the UUID and the normalized sqlSource to support set
    // operations.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SqlHistoryItem) {
            SqlHistoryItem item = (SqlHistoryItem) obj;
            // Either item may build and cache its normalized text the first time it is compared.
            if (uuid.equals(item.uuid) && this.getNormalizedSource().equals(item.getNormalizedSource())) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    @Override
    public int getExecutions() {
        return executions;
    }

    /**
     * Returns the sqlSource as a normalized string. The string takes multiple
     * spaces together into single space characters unless they occur within
     * quotations. Quoted strings retain whatever spacing they are created with.
     */
    @Override
    public String getNormalizedSource() {
        if (normalizedSource == null) {
            StringBuilder buf = new StringBuilder();
            // True right after a space has been emitted outside quotes, so the rest of that
            // whitespace run is dropped.
            boolean ignore = false;
            boolean singleQuoted = false;
            boolean doubleQuoted = false;
            for (int i = 0; i < sqlSource.length(); i++) {
                char c = sqlSource.charAt(i);
                // Check for quoted strings
                if (c == '\'' && !doubleQuoted) {
                    singleQuoted = !singleQuoted;
                    ignore = false;
                }
                if (c == '"' && !singleQuoted) {
                    doubleQuoted = !doubleQuoted;
                    ignore = false;
                }

                // Inside quotes every character, including newlines and tabs, is copied unchanged.
                if (singleQuoted || doubleQuoted) {
                    buf.append(c);
                } else {
                    switch (c) {
                    case '\n':
                    case '\r':
                    case '\t':
                    case ' ':
                        // Example: select, newline, tab, two spaces, then * becomes "select *".
                        // The newline emits one space, and the tab and both spaces are skipped.
                        if (!ignore) {
                            buf.append(' ');
                            ignore = true;
                        }
                        break;
                    default:
                        buf.append(c);
                        ignore = false;
                    }
                }

            }
            // A whitespace run at either end still leaves one space behind, which trim removes.
            normalizedSource = buf.toString().trim();
        }
        return normalizedSource;
    }

    @Override
    public String getSchemaName() {
        return schemaName;
    }

    @Override
    public String getSqlSource() {
        return sqlSource;
    }


    @Override
    public int getStatus() {
        return status;
    }

    /**
     * @return the timestamp
     */
    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public UUID getUUID() {
        // Returns a freshly parsed UUID equal to the one given to the constructor.
        return UUID.fromString(uuid);
    }

    @Override
    public int hashCode() {
        // Items that are equal share both hash parts, so combining them with bitwise AND gives
        // them the same hash.
        return uuid.hashCode() & getNormalizedSource().hashCode();
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }
    
    @Override
    public void setExecutions(int executions) {
        this.executions = executions;
    }

    /**
     * @param pinned the pinned to set
     */
    @Override
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

}
