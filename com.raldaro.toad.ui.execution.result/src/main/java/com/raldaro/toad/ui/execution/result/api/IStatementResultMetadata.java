package com.raldaro.toad.ui.execution.result.api;

/**
 * This is the interface that contains the keys for the map in IStatementResult that is associated with the metadata.
 */
public interface IStatementResultMetadata {

    /**
     * Each constant's value equals its name.
     */
    String ORIGINAL_PARAMETERS = "ORIGINAL_PARAMETERS";

    String ORIGINAL_SQL = "ORIGINAL_SQL";

    String FILTER_PROVIDER = "FILTER_PROVIDER";
}
