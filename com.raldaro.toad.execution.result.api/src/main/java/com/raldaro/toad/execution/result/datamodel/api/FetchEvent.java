/*
 * Describes one step of a data model fetch: its event type, the fetched rows, and whether another
 * fetch is pending or the fetch was cancelled. The constructor sets all four fields once and there
 * are no setters. Equality and the hash code use all four fields, so two events with the same
 * content compare equal.
 */
package com.raldaro.toad.execution.result.datamodel.api;

import java.util.List;
import java.util.Objects;

public final class FetchEvent {

    public enum EFetchEventType {
        FETCH_STARTED, FETCHED, FETCH_FINISHED, ERROR;
    }

    private final EFetchEventType type;
    /**
     * Each inner list holds one row's column values; a null list is allowed, because equals and
     * hashCode go through Objects.
     */
    private final List<List<Object>> data;
    private final boolean nextFetchPending;
    private final boolean isCancelled;

    public FetchEvent(EFetchEventType type, List<List<Object>> data, boolean nextFetchPending, boolean isCancelled) {
        this.type = type;
        this.data = data;
        this.nextFetchPending = nextFetchPending;
        this.isCancelled = isCancelled;
    }

    public EFetchEventType getType() {
        return type;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public boolean isNextFetchPending() {
        return nextFetchPending;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, isCancelled, nextFetchPending, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FetchEvent other = (FetchEvent) obj;
        return Objects.equals(data, other.data) && Objects.equals(isCancelled, other.isCancelled)
                && Objects.equals(nextFetchPending, other.nextFetchPending) && Objects.equals(type, other.type);
    }
}
