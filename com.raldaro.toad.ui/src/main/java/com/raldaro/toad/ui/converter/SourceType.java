/*
 * Lists conversion sources: a result set, CSV or SQL files, and two dataset forms.
 */
package com.raldaro.toad.ui.converter;

public enum SourceType {
    RESULTSET,
    CSV_FILE,
    SQL_FILE,
    DATASET,
    DATASET_FULL;
}
