/*
 * Table extension for a table that is a partition: it refers to its parent table and keeps the
 * partition bound specification as plain text.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre10.table;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.ITableExtension;

public interface IPostgrePartitionDefinitionTableExtension extends ITableExtension
{
    IDbObjectReference getParentTable();

    String getPartitionBoundSpecification();

    void setPartitionBoundSpecification(String partitionBoundSpecification);
}
