package com.raldaro.toad.execution;

/**
 * Tells how much of a column definition a generated statement holds.
 */
public enum DbColumnStatementTypes {
    /** Column statement that should contain the complete column definition */
    CREATE,

    /**
     * Alter statement, so it doesn't contain the complete column definition
     */
    ALTER_COLUMN_DEFINITION,

    /**
     * The create default value statement
     */
    CREATE_DEFAULT_VALUE
}
