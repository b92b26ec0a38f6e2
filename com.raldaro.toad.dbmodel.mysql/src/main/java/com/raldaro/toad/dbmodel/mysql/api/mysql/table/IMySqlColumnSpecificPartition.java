/*
 * Model clause for partitioning by a list of columns, whose names are read and replaced as a list
 * of ComparableStringListItem values.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;

import java.util.List;

/**
 * Represents a MySql column specific partition interface.
 **/
public interface IMySqlColumnSpecificPartition extends IModelClause
{
    public List<ComparableStringListItem> getColumnList();
    public void setColumnList(final List<ComparableStringListItem> columnList);
}
