/*
 * Immutable result of reading repository metadata, built through the nested Builder whose two
 * fields default to empty strings.
 */
package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.team.client.IMetadataInfo;

class FsMetadata implements IMetadataInfo {

    private final String errorMessage;
    private final boolean hasError;
    private final String metaData;

    static class Builder {

        private String errorMessage = "";
        private String metaData = "";

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder metaData(String metaData) {
            this.metaData = metaData;
            return this;
        }

        public IMetadataInfo build() {
            return new FsMetadata(this);
        }
    }

    private FsMetadata(Builder builder) {
        errorMessage = builder.errorMessage;
        // True exactly when the message is non-empty, so a builder left at its defaults yields a
        // successful result with empty metadata; a null message throws here.
        hasError = !builder.errorMessage.isEmpty();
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
    public String getMetadata() {
        return metaData;
    }
}
