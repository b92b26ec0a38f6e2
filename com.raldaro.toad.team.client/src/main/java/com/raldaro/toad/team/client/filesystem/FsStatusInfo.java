/*
 * Immutable result of loading object statuses, built through the nested Builder. The error message
 * and metadata default to empty strings and the status list to an empty list.
 */
package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.team.client.IRepositoryObject;
import com.raldaro.toad.team.client.IStatusInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FsStatusInfo implements IStatusInfo {

    private final String errorMessage;
    private final boolean hasError;
    private final List<IRepositoryObject> objectStatuses;
    private final String metaData;

    static class Builder {

        private String errorMessage = "";
        private List<IRepositoryObject> statuses = Collections.emptyList();
        private String metaData = "";

        /**
         * Each call replaces the previous message, so only the last one set survives.
         */
        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder metaData(String metaData) {
            this.metaData = metaData;
            return this;
        }

        public Builder statuses(List<IRepositoryObject> statuses) {
            // Copies the caller's list, so later changes to it do not reach the built result.
            this.statuses = new ArrayList<>(statuses);
            return this;
        }

        public IStatusInfo build() {
            return new FsStatusInfo(this);
        }
    }

    private FsStatusInfo(Builder builder) {
        errorMessage = builder.errorMessage;
        // hasError is true exactly when the message is non-empty; a null message throws here.
        hasError = !builder.errorMessage.isEmpty();
        objectStatuses = builder.statuses;
        metaData = builder.metaData;
    }

    @Override
    public boolean hasError() {
        return hasError;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public List<IRepositoryObject> getObjectStatuses() {
        // Returns a fresh copy on every call, so callers cannot modify the stored list.
        return new ArrayList<>(objectStatuses);
    }

    @Override
    public String getMetadata() {
        return metaData;
    }
}
