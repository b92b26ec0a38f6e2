/*
 * Immutable result of a commit, assembled through the nested Builder. Unset fields default to an
 * empty error message, a zero date, an empty revision map and an empty author, and build() passes
 * the builder to the private constructor.
 */
package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.team.client.ICommitInfo;

import java.util.Collections;
import java.util.Map;

public class FsCommitInfo implements ICommitInfo {

    private final boolean hasError;
    private final String errorMessage;
    private final long date;
    private final Map<String, String> newRevision;
    private final String author;

    public static class Builder {
        private String errorMessage = "";
        private long date = 0;
        private Map<String, String> newRevision = Collections.emptyMap();
        private String author = "";

        public Builder date(long date) {
            this.date = date;
            return this;
        }

        public Builder author(String author) {
            this.author = author;
            return this;
        }

        /**
         * Each call replaces the previous message, so only the last one set before build() is
         * kept.
         */
        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder newRevision(Map<String, String> newRevision) {
            // The map is stored as passed, without a copy.
            this.newRevision = newRevision;
            return this;
        }

        public ICommitInfo build() {
            return new FsCommitInfo(this);
        }
    }

    private FsCommitInfo(Builder builder) {
        // An error is reported exactly when the message is non-empty, so errorMessage must not be
        // null.
        hasError = !builder.errorMessage.isEmpty();
        errorMessage = builder.errorMessage;
        date = builder.date;
        newRevision = builder.newRevision;
        author = builder.author;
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
    public long getDate() {
        return date;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public Map<String, String> getNewRevision() {
        return newRevision;
    }
}
