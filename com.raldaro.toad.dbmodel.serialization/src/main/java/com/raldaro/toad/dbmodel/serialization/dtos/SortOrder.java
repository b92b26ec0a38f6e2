/*
 * Sort choices for an index column: ascending, descending or unsorted.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

public enum  SortOrder {
    ASC,
    DESC,
    UNSORTED;
}
