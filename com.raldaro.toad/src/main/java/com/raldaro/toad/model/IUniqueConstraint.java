package com.raldaro.toad.model;

import java.util.List;

/**
 * Uniquely identifies a row in a table
 */
public interface IUniqueConstraint extends IConstraint {
    /**
     * Gets the column names for this unique constraint
     * @return List of column names
     */
    public List<String[]> getColumnNames();
}
