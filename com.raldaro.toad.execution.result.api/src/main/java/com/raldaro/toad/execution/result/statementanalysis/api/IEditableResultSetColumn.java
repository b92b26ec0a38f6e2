package com.raldaro.toad.execution.result.statementanalysis.api;

import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;

import java.util.Collection;

/**
 * A result set column that has been resolved to a column of the database model, so its values can
 * be written back.
 */
public interface IEditableResultSetColumn extends IResultSetColumn {

    //Returns the column defined in the database model
    ISqlColumn getColumn();

    //Returns the list of foreign keys that contains that column
    Collection<IForeignKey> getForeignKeys();
}
