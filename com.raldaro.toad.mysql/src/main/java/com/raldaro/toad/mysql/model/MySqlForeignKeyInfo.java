/*
 * Copies seven strings from the current row of a metadata dataset into public final fields, read
 * by fixed column labels. Because they are copied, the values stay valid after the dataset moves
 * on. MySqlForeignKey compares these fields with its own names to find its rows.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.execution.dataset.MetadataDataset;

// One row of foreign key metadata, read from a metadata dataset
public class MySqlForeignKeyInfo
{
    /**
     * Column labels looked up in the dataset; the dataset must carry columns with exactly these
     * names.
     */
    private static final String CONSTRAINT_NAME = "CONSTRAINT_NAME";
    private static final String COLUMN_NAME = "COLUMN_NAME";
    private static final String TABLE_NAME = "TABLE_NAME";
    private static final String TABLE_SCHEMA = "TABLE_SCHEMA";
    private static final String REFERENCED_COLUMN_NAME = "REFERENCED_COLUMN_NAME";
    private static final String REFERENCED_TABLE_NAME = "REFERENCED_TABLE_NAME";
    private static final String REFERENCED_TABLE_SCHEMA = "REFERENCED_TABLE_SCHEMA";

    public final String constraintName;
    public final String columnName;
    public final String constraintTableName;
    public final String constraintTableSchemaName;
    public final String referencedColumnName;
    public final String referencedTableName;
    public final String referencedSchemaName;

    /**
     * Reads only the dataset's current row, so the caller must position the dataset before each
     * construction.
     */
    public MySqlForeignKeyInfo(MetadataDataset metadataResultSet)
    {
        constraintName = metadataResultSet.getString(CONSTRAINT_NAME);
        constraintTableName = metadataResultSet.getString(TABLE_NAME);
        constraintTableSchemaName = metadataResultSet.getString(TABLE_SCHEMA);
        referencedColumnName = metadataResultSet.getString(REFERENCED_COLUMN_NAME);
        referencedTableName = metadataResultSet.getString(REFERENCED_TABLE_NAME);
        referencedSchemaName = metadataResultSet.getString(REFERENCED_TABLE_SCHEMA);
        columnName = metadataResultSet.getString(COLUMN_NAME);
    }
}
