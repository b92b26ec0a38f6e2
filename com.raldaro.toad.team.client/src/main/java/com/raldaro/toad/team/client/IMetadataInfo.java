/*
 * Repository result that carries a metadata string next to the inherited error state.
 */
package com.raldaro.toad.team.client;

public interface IMetadataInfo extends IErrorInfo {
    String getMetadata();
}
