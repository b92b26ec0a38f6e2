/*
 * Immutable result of listing object revisions, built through the nested Builder. The error
 * message and metadata default to empty strings and the revision list to an empty list.
 */
package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.team.client.IRevisionInfo;
import com.raldaro.toad.team.client.IRevisionObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FsRevisionInfo implements IRevisionInfo {

    private final String errorMessage;
    private final boolean hasError;
    private final List<IRevisionObject> revisions;
    private final String metaData;

    static class Builder {

        private String errorMessage = "";
        private List<IRevisionObject> revisions = Collections.emptyList();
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

        public Builder statuses(List<IRevisionObject> revisions) {
            // Copies the caller's list, so later changes to it do not reach the built result.
            this.revisions = new ArrayList<>(revisions);
            return this;
        }

        public IRevisionInfo build() {
            return new FsRevisionInfo(this);
        }
    }

    private FsRevisionInfo(Builder builder) {
        errorMessage = builder.errorMessage;
        // hasError is true exactly when the message is non-empty; a null message throws here.
        hasError = !builder.errorMessage.isEmpty();
        revisions = builder.revisions;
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
    public List<IRevisionObject> getRevisions() {
        // Returns a fresh copy on every call, so callers cannot modify the stored list.
        return new ArrayList<>(revisions);
    }

    @Override
    public String getMetadata() {
        return metaData;
    }
}
