package com.raldaro.toad.model;

/**
 * One node of a column's nested structure; the level gives its depth and the type says which kind
 * of value it holds.
 */
public interface ISubColumn extends IDbo {

    /** column's::datatypes */
    public enum SubColumnType {
        /**
         * NULL and UNKNOWN are separate values, so a known null value is kept apart from a value
         * whose type could not be found.
         */
        ARRAY, BOOLEAN, DOUBLE, INTEGER, LONG, OBJECT, STRING, UNKNOWN, NULL
    }

    /**
     * The column this sub column belongs to.
     */
    public IColumn getColumn();

    /**
     * Gets the column's::datatype for the sub column
     * @return the datatype that this sub column
     * represents
     */
    public SubColumnType getSubColumnType();

    /**
     * Sets the column's::datatype for the sub column
     * @param subColumnType the sub column's subColumnType
     */
    public void setSubColumnType(SubColumnType subColumnType);

    /**
     * Nesting depth of this sub column inside its column.
     */
    public int getLevel();

}
