package com.raldaro.toad.model;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.model.type.DbDataType;

/**
 * The model of a Sql column
 */
public interface ISqlColumn extends IColumn, ICommentable, IHasDefaultValue, INullable {

    /**
     * Generic data type, as opposed to the database-specific type from getSqlDataType.
     */
    public IDataType getDataType();

    /**
     * Gets the column's::data type.
     * @return returns the column's data type
     */
    public DbDataType getSqlDataType();

    /** 
     * Is a particular operator allowed for this column?
     * @param operator an operator to check
     * @return true if an operator is allowed for this column type, false otherwise.
     */
    boolean isComparable(int operator);

    /**
     * Raw column metadata from the database structure definition.
     */
    public DbColumnMetaData getMetaData();
    
    /**
     * Checks if this column is a unique column.
     * @return true means the column is unique and 
     *      can be used to identify a specific row
     */
    public boolean isUniqueColumn();

    /** Changes the column's internal data type. */
    public void setSqlDataType(DbDataType sqlDataType);
}
